package cm.mediation.sdk.core.api;

/**
 * Stand-in for the ad mediation SDK's slot registry: every slot has an id.
 */
public class MediationMgr {
    public String getAdId(String slot) {
        return "stub_" + slot;
    }
}
