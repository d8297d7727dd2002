package com.melreren.vocationaltraining.iview;

/**
 * Extends nothing; selectSax takes only a position.
 */
public interface ISaxView {
    /**
     * Sax 中选中
     * @param position
     */
    void selectSax(int position);
}
