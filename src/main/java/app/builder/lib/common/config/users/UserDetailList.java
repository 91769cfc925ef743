/*
 * List of user detail fields; addUserDetail appends a new field without checking for an existing
 * code.
 */
package app.builder.lib.common.config.users;

import java.util.ArrayList;

public class UserDetailList extends ArrayList<UserDetail> {
    public UserDetail addUserDetail(String code, String displayName) {
        UserDetail detail = new UserDetail(code, displayName);
        add(detail);
        return detail;
    }
}
