// Stand-in for LoadSir (com.kingja.loadsir), which Maven Central does not serve.
package com.kingja.loadsir.callback;

/**
 * The content state: LoadService shows the registered target itself, so there is no layout.
 */
public class SuccessCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
