/*
 * Factory contract that returns a new holder each time createHolder is called.
 */
package com.wellano.chat.carfriend_hj.banner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
