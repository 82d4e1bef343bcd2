// Stand-in for the JPush Android SDK (not served by any package registry): callback of JPushInterface.setAliasAndTags.
// The app always passes null for it.
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of setAliasAndTags; code 0 means success. */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
