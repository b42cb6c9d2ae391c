package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the networkbench (tingyun) APM agent, which no registry serves: marks a class its build plugin
 * instrumented. It carries nothing.
 */
@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
