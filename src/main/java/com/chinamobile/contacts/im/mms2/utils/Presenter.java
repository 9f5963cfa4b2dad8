/*
 * Base class for presenters that pair a Model with a ViewInterface. The constructor stores both
 * and registers the presenter as the model's change observer. Subclasses supply present.
 */
package com.chinamobile.contacts.im.mms2.utils;

import android.content.Context;

import com.chinamobile.contacts.im.mms2.interfaces.ViewInterface;
import com.chinamobile.contacts.im.mms2.model.IModelChangedObserver;
import com.chinamobile.contacts.im.mms2.model.Model;

public abstract class Presenter implements IModelChangedObserver {
    protected final Context mContext;
    protected Model mModel;
    protected ViewInterface mView;
    
    public Presenter(Context ctx, ViewInterface viewInterface, Model model) {
        mContext = ctx;
        mView = viewInterface;
        mModel = model;
        // Registration happens in the constructor, so model must be non-null here.
        mModel.registerModelChangedObserver(this);
    }

    public Model getModel() {
        return mModel;
    }

    public void setModel(Model model) {
        // Only replaces the field. It does not register this presenter with the new model or
        // unregister it from the old one.
        this.mModel = model;
    }
    
    public ViewInterface getView() {
        return mView;
    }

    public void setView(ViewInterface view) {
        this.mView = view;
    }
    
    public abstract void present();
}
