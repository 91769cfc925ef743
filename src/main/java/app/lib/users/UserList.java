/*
 * An ordered list of user profiles, read as the rows of the users table.
 */
package app.lib.users;

import java.util.ArrayList;

public class UserList extends ArrayList<UserProfile> {
}
