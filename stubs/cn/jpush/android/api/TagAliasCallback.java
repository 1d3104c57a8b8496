// Stand-in for the second push SDK's alias/tags callback: gotResult(result code, alias, tags).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
