package com.tm.sdk.model;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the carrier of a SIM, from the MCC+MNC at the start of its IMSI.
 */
public class CarrierInfo {

    /** "CMCC", "CUCC", "CTCC", or "" for another or unknown carrier. */
    public static String getCarrier(String imsi) {
        if (imsi == null || imsi.length() < 5) {
            return "";
        }
        switch (imsi.substring(0, 5)) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "";
        }
    }
}
