package com.networkbench.agent.impl.harvest.type;

import com.google.gson.JsonArray;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: harvest data that is sent as a json array
 * (the agent's shaded gson is the served gson).
 */
public abstract class ArrayHarvestType {

    public abstract JsonArray asJsonArray();
}
