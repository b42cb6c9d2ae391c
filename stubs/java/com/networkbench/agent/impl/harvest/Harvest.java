package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.trace.EventAction;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: the harvester that collects what was
 * traced for upload. Nothing starts it in this build, so it never harvests and sends nothing.
 */
public class Harvest {

    private static final Harvest sInstance = new Harvest();
    private final HarvestData mHarvestData = new HarvestData();
    private boolean mHarvesting;

    public static Harvest getInstance() {
        return sInstance;
    }

    /** Whether the agent was started and collects data (never, here). */
    public boolean isHarvesting() {
        return mHarvesting;
    }

    public HarvestData getHarvestData() {
        return mHarvestData;
    }

    /** What was collected since the last upload. */
    public static class HarvestData {

        private final Collection<EventAction> mEventActions = new CopyOnWriteArrayList<>();

        public Collection<EventAction> getEventActions() {
            return mEventActions;
        }
    }
}
