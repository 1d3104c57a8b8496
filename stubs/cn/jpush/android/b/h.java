// Stand-in for the second push SDK's alias/tags callback: a(result code, alias, tags).
package cn.jpush.android.b;

import java.util.Set;

public interface h {
	void a(int code, String alias, Set<String> tags);
}
