/*
 * Contract for a source that registers, removes, clears and notifies AdObserver callbacks.
 */
package com.wellano.chat.carfriend_hj.ad;

/**
 * Description:广告的被观察者
 */
public interface AdviewObservable {

    public void addObserver(AdObserver o);

    public void deleteObserver(AdObserver o);

    public void notifyObservers(String type, boolean isOpen);

    public void removeAllObservers();
}
