/*
 * Combines the JSON success and error callbacks of IBaseView with token access.
 */
package com.melreren.vocationaltraining.iview;

public interface ITokenBaseView extends IBaseView,IUserView {
}
