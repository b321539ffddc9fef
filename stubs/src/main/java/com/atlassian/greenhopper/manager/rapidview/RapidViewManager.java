/* Stand-in for the Jira Software API type com.atlassian.greenhopper.manager.rapidview.RapidViewManager (nothing registers one). */
package com.atlassian.greenhopper.manager.rapidview;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.ServiceOutcome;

import java.util.List;

public interface RapidViewManager {
    ServiceOutcome<List<RapidView>> getAll();

    ServiceOutcome<RapidView> get(Long id);
}
