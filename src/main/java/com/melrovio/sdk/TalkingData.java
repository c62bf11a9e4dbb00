/*
 * Presents an analytics call surface in which initialize and every event and profile method have
 * empty bodies, so each call accepts its arguments and does nothing.
 */
package com.melrovio.sdk;

import java.util.Map;

public class TalkingData {
    /**
     * No SDK is started here, so the other methods have no prior setup to depend on.
     */
    public static void initialize() {
    }

    public static void onChargeRequest(String id, int currencyAmount, String currencyType) {
    }

    public static void onChargeSuccess(String id, String type, String payType) {
    }

    public static void onEvent(String type, Map<String, Object> params) {
    }

    public static void onEventByString(String type, String content) {
    }

    public static void onItemPurchase(String name, String count) {
    }

    public static void onLogin(String id) {
    }

    public static void onRegister(String id) {
    }

    public static void onReward(String id, String type) {
    }

    public static void setProfile(String id) {
    }

    public static void setProfileAge(int age) {
    }

    public static void setProfileGender(int gender) {
    }

    public static void setProfileLevel(String type, int level) {
    }

    public static void setProfileName(String name) {
    }

    public static void setProfileType(int type) {
    }
}
