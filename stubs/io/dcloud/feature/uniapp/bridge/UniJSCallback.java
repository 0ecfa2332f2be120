// Stand-in for the uni-app SDK (host program, not served): hands a module's answer back to JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
