/*
 * Supplies the caller's token string through a single getter.
 */
package com.melreren.vocationaltraining.iview;

public interface IUserView {

    /**
     * 获取token
     *
     * @return
     */
    String getToken();
}
