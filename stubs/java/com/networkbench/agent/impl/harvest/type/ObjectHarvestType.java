package com.networkbench.agent.impl.harvest.type;

import com.google.gson.JsonObject;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: harvest data that is sent as a json object
 * (the agent's shaded gson is the served gson).
 */
public abstract class ObjectHarvestType {

    public abstract JsonObject asJsonObject();
}
