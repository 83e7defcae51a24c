/*
 * Callback a host activity implements so fragments can request a tab reload.
 */
package com.wellano.chat.carfriend_hj.book.lesson;

public interface DataChanged {
    void refreshData(int dataType);
}
