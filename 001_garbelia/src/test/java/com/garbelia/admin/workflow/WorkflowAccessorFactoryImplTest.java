package com.garbelia.admin.workflow;

import static org.junit.Assert.assertEquals;

import com.garbelia.test.StandInJiraTest;

import org.junit.Test;

/** Styles of OPS-1 (step Open) in workflow "styled": 12 and 14 are normal-path global actions, 14 leads to Open. */
public class WorkflowAccessorFactoryImplTest extends StandInJiraTest {

    private static void assertStyles(String expected, String transitionIds) throws Exception {
        assertEquals(JSON.readTree(expected), post(REST + "workflows/transitionsStyle", "fred",
                "{\"issueId\":10001,\"transtionIds\":[" + transitionIds + "]}").json().get("transitionStyles"));
    }

    @Test
    public void pathTrackingStartsAtTheNormalGlobalActionBackToTheCurrentStep() throws Exception {
        // Not tracking: normal-path global actions hidden, others shown; an own style hides the path styles.
        // An id of no action (999) is left out.
        assertStyles("{\"21\":{\"id\":21,\"buttonStyle\":\"danger\"},\"13\":{\"id\":13,\"path\":\"exceptionPath\",\"fontStyle\":\"italic\"}}",
                "11,13,21,22,12,999");
        // Opsbar order 12 (10), 14 (15), 11 (20), then the rest as asked: 14 starts the tracking, after which
        // normal global actions (11, path defaults of workflow and initial action) and non-global ones are shown.
        assertStyles("{\"21\":{\"id\":21,\"buttonStyle\":\"danger\"},"
                + "\"11\":{\"id\":11,\"path\":\"normalPath\",\"buttonStyle\":\"primary\",\"fontStyle\":\"bold\"}}",
                "11,13,21,14,12");
    }
}
