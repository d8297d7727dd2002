/*
 * Single callback that reports which list position was clicked.
 */
package com.melreren.vocationaltraining.iview;

public interface IItemView {
    void itemClick(int position);
}
