package tech.lorsania.okpeso;

import android.app.Application;

import app.report.PreferenceStore;

import io.realm.Realm;

public class OKPesoApplication extends Application {
    /**
     * The install attribution this app holds. Nothing hands it one, so source, campaign and its
     * origin data stay unknown.
     */
    private static final String source = "";
    private static final String campaign = "";
    private static final String campaignOriginData = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        PreferenceStore.init(this);
    }

    /**
     * With orOrganic, an unknown source is reported as "organic".
     */
    public static String getSource(boolean orOrganic) {
        return source.isEmpty() && orOrganic ? "organic" : source;
    }

    public static String getCampaign() {
        return campaign;
    }

    public static String getCampaignOriginData() {
        return campaignOriginData;
    }
}
