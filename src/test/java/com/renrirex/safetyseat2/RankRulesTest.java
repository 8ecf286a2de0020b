/*
 * Checks how the rank and like query objects turn the JSON strings they are given into the maps
 * and `Users` that the rank screens read. Each test calls setters with fixed JSON, then renders
 * the getters' results into short strings so one equality shows every field. The rank test feeds
 * the same data to the all-users and friends queries and expects identical readings. The likes
 * test shows that a reply stored through any `QueryUserFavs` lands in the map held by
 * `DBUtils.queryuserfavs`.
 */
package com.renrirex.safetyseat2;

import static org.junit.Assert.assertEquals;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.net.interfaces.QueryDriverRank;
import com.renrirex.safetyseat2.net.interfaces.QueryFriendsDriverRank;
import com.renrirex.safetyseat2.net.interfaces.QueryUserFavs;
import com.renrirex.safetyseat2.utils.UserFavs;
import com.renrirex.safetyseat2.utils.Users;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/** How the rank and like replies are read into what RanksFragment and RankActivity show. */
public class RankRulesTest extends AppTestBase {
    /**
     * Two users given out of rank order. The first has no `user_name`, and `isFriend` is a string,
     * "1" or "0".
     */
    private static final String LIST = "[{\"user_id\":5,\"rank\":2,\"top_percent\":40,\"isFriend\":\"1\"},"
            + "{\"user_id\":3,\"user_name\":\"小王\",\"rank\":1,\"top_percent\":80,\"isFriend\":\"0\"}]";
    /**
     * Own rank carries a fractional `top_percent`, which must survive as is.
     */
    private static final String OWN = "{\"rank\":2,\"top_percent\":0.256}";
    /**
     * Each entry reads rank, user id, name, whole percent and friend flag. The nameless user 5
     * gets its id as its name, and "1" reads as true.
     */
    private static final String READ = "1 3 小王 80 false, 2 5 5 40 true";

    private static String read(Map<Integer, Users> list) {
        StringBuilder sb = new StringBuilder();
        // Copying into a `TreeMap` orders entries by rank key, so rank 1 comes first although the
        // JSON lists it second.
        for (Map.Entry<Integer, Users> e : new TreeMap<Integer, Users>(list).entrySet()) {
            Users u = e.getValue();
            // `top_percent` is cast to int for the lists, so 80 reads "80" rather than "80.0".
            sb.append(sb.length() > 0 ? ", " : "").append(e.getKey()).append(' ').append(u.getUserid()).append(' ')
                    .append(u.getUsername()).append(' ').append((int) u.getTop_percent()).append(' ').append(u.getIsFriend());
        }
        return sb.toString();
    }

    private static String read(Users own) {
        // No cast here, so 0.256 is compared exactly as parsed.
        return own.getUserrank() + " " + own.getTop_percent();
    }

    @Test
    public void rankRepliesAreReadByRankWithTheUserIdWhenNameless() {
        QueryDriverRank all = new QueryDriverRank();
        all.setGeneral_rank_list(LIST);
        all.setBehavior_rank_list(LIST);
        all.setEnvironment_rank_list(LIST);
        all.setUser_general_rank(OWN);
        all.setUser_behavior_rank(OWN);
        all.setUser_car_environment_rank(OWN);
        // All three list setters and all three own-rank setters must read the same input the same
        // way.
        assertEquals(Arrays.asList(READ, READ, READ, "2 0.256", "2 0.256", "2 0.256"),
                Arrays.asList(read(all.getGeneral_rank_list()), read(all.getBehavior_rank_list()),
                        read(all.getEnvironment_rank_list()), read(all.getUser_general_rank()),
                        read(all.getUser_behavior_rank()), read(all.getUser_car_environment_rank())));

        QueryFriendsDriverRank friends = new QueryFriendsDriverRank();
        friends.setGeneral_rank_list(LIST);
        friends.setBehavior_rank_list(LIST);
        friends.setEnvironment_rank_list(LIST);
        friends.setUser_general_rank(OWN);
        friends.setUser_behavior_rank(OWN);
        friends.setUser_car_environment_rank(OWN);
        assertEquals(Arrays.asList(READ, READ, READ, "2 0.256", "2 0.256", "2 0.256"),
                Arrays.asList(read(friends.getGeneral_rank_list()), read(friends.getBehavior_rank_list()),
                        read(friends.getEnvironment_rank_list()), read(friends.getUser_general_rank()),
                        read(friends.getUser_behavior_rank()), read(friends.getUser_car_environment_rank())));

        // a friend removed: the next friends reply replaces the list
        String one = "[{\"user_id\":3,\"rank\":1,\"top_percent\":0,\"isFriend\":\"0\"}]";
        // Setting a shorter list must replace the old entries, not merge with them. Nameless user
        // 3 reads "3 3" and "0" reads false.
        friends.setGeneral_rank_list(one);
        friends.setBehavior_rank_list(one);
        friends.setEnvironment_rank_list(one);
        assertEquals(Arrays.asList("1 3 3 0 false", "1 3 3 0 false", "1 3 3 0 false"),
                Arrays.asList(read(friends.getGeneral_rank_list()), read(friends.getBehavior_rank_list()),
                        read(friends.getEnvironment_rank_list())));
    }

    @Test
    public void likesAreKeptPerUserAndRankTypeAndAskedForAsAList() {
        // A fresh instance in `DBUtils` receives what the separate `favs` object parses below.
        DBUtils.queryuserfavs = new QueryUserFavs();
        QueryUserFavs favs = new QueryUserFavs();
        favs.setRank_type("1");
        favs.setUser_favs("[{\"friend_user_id\":8,\"all_favs\":3,\"my_favs\":1},"
                + "{\"friend_user_id\":9,\"all_favs\":0,\"my_favs\":0}]");
        // Read from `DBUtils.queryuserfavs`, not from `favs`: setting the reply on one object
        // fills the shared map.
        Map<String, UserFavs> kept = DBUtils.queryuserfavs.getUser_favs();
        // Keys join friend id and rank type with an underscore, so friend 8 under rank type "1"
        // becomes "8_1".
        assertEquals(new java.util.HashSet<String>(Arrays.asList("8_1", "9_1")), kept.keySet());
        // A `my_favs` of 1 reads true; the 0 below reads false.
        assertEquals("8 3 true", kept.get("8_1").getFriend_user_id() + " " + kept.get("8_1").getAll_favs() + " "
                + kept.get("8_1").getMy_favs());
        assertEquals("9 0 false", kept.get("9_1").getFriend_user_id() + " " + kept.get("9_1").getAll_favs() + " "
                + kept.get("9_1").getMy_favs());

        favs.setFriend_user_list(new LinkedHashSet<String>(Arrays.asList("3", "5")));
        // The set is joined with commas in iteration order. `LinkedHashSet` keeps insertion order,
        // giving "3,5".
        assertEquals("3,5", favs.getFriend_user_list());
        favs.setFriend_user_list(Collections.<String>emptySet());
        // An empty set gives an empty string.
        assertEquals("", favs.getFriend_user_list());
    }
}
