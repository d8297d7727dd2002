/*
 * Root contract holding a response-result flag and a token-failure hook.
 */
package com.melreren.vocationaltraining.iview;

public interface IView {

    // ============================ token操作 ===========================

    boolean isResponseResult();

    void tokenFail();
}
