package com.tm.sdk.utils;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the SDK's environment (its context and account) under the name the flow dispatcher uses; it is
 * {@link BusinessUtil}'s state.
 */
public class SdkEnvironment extends BusinessUtil {
}
