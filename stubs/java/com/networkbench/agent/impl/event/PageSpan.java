package com.networkbench.agent.impl.event;

import com.networkbench.agent.impl.harvest.type.ArrayHarvestType;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: one timed span of a page; the span kinds
 * themselves are not in this build.
 */
public abstract class PageSpan extends ArrayHarvestType {
}
