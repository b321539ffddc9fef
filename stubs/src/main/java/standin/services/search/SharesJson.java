/* Stand-in Jira service: reads and writes the "shares" list of a filter or dashboard in the data file. */
package standin.services.search;

import com.atlassian.jira.sharing.SharePermission;
import com.atlassian.jira.sharing.SharePermissionImpl;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.sharing.type.ShareType;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Each share: {"type": "global"}, {"type": "authenticated"}, {"type": "group", "group": "jira-users"},
 * {"type": "project", "projectId": 10000}, {"type": "projectRole", "projectId": 10000, "roleId": 10002}.
 * "param1" / "param2" may stand for group or projectId / roleId.
 */
final class SharesJson {
    private SharesJson() {
    }

    static SharedEntity.SharePermissions read(JsonNode shares, long firstId) {
        List<SharePermission> list = new ArrayList<>();
        long id = firstId;
        for (JsonNode share : shares) {
            String type = share.path("type").asText("").trim();
            String param1 = text(share, "param1");
            String param2 = text(share, "param2");
            switch (type.toLowerCase()) {
                case "global":
                    list.add(new SharePermissionImpl(id++, ShareType.Name.GLOBAL, null, null));
                    break;
                case "authenticated":
                case "loggedin":
                    list.add(new SharePermissionImpl(id++, ShareType.Name.AUTHENTICATED, null, null));
                    break;
                case "group":
                    list.add(new SharePermissionImpl(id++, ShareType.Name.GROUP, first(text(share, "group"), param1),
                            null));
                    break;
                case "project":
                    list.add(new SharePermissionImpl(id++, ShareType.Name.PROJECT,
                            first(text(share, "projectId"), param1), null));
                    break;
                case "projectrole":
                    list.add(new SharePermissionImpl(id++, ShareType.Name.PROJECT,
                            first(text(share, "projectId"), param1), first(text(share, "roleId"), param2)));
                    break;
                default:
                    throw new IllegalArgumentException("unknown share type '" + type + "' in " + share);
            }
        }
        return new SharedEntity.SharePermissions(list);
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }
}
