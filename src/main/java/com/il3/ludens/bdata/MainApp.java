package com.il3.ludens.bdata;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.il3.ludens.bdata.logica.Game;
import com.il3.ludens.bdata.models.Modulos;

/**
 * App-wide state: the module list loaded by the home screen and the game being played.
 */
public class MainApp extends Application {

    private static MainApp instance;

    public static Game game;

    /**
     * The modules as the home screen lists them; a module's number is its place here, from 1.
     */
    private Modulos modules;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MainApp getInstance() {
        return instance;
    }

    public Game getGame() {
        return game;
    }

    public Modulos getModules() {
        return modules;
    }

    public void setModules(Modulos modules) {
        this.modules = modules;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
