package com.amazon.tv.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up and caches string resources qualified by a list of qualifiers.
 * <p>
 * The non-empty qualifiers are joined with '_' and appended to the base name. If no resource
 * is found under that name, the given {@link NotFoundPolicy} decides which reduced qualifier
 * combination to try next.
 * <p>
 * A placeholder of the form {{n}} in a found string is replaced by the n-th qualifier.
 */
public abstract class QualifiedResourceCache<V> {

    /**
     * This is a distinct instance compared by identity, so "no resource found" can be told apart
     * from a resource whose text is empty.
     */
    public static final String ABSENT_STRING = new String();
    public static final String ABSENT_STRING_ARRAY[] = new String[0];
    /**
     * Matches {{n}} with a decimal n. The number is 1-based in lookup.
     */
    public static final Pattern QUALIFIER_SUBSTITUTION_PATTERN = Pattern.compile("\\{\\{(\\d+)\\}\\}");
    public static final NotFoundPolicy.Factory DEFAULT_POLICY_FACTORY = ExhaustivePolicy.FACTORY;

    public final Resources mResources;
    public final String mPackage;
    public final LruCache<String, V> mCache;
    public final LruCache<Object, Integer> mCacheForResourceId;
    public final ArrayMap<String, ArrayMap<String, String>> mOverridesMapCache = new ArrayMap<>(5);

    /**
     * A null or empty qualifier leaves the name unchanged. For example, ("title", "en_tv") gives
     * "title_en_tv".
     */
    public static String qualifiedName(String name, String qualifier) {
        return TextUtils.isEmpty(qualifier) ? name : (name + '_' + qualifier);
    }

    public QualifiedResourceCache(Context context, int maxEntries) {
        mResources = context.getResources();
        mPackage = context.getPackageName();
        mCache = new LruCache<String, V>(maxEntries);
        mCacheForResourceId = new LruCache<>(maxEntries);
        LruCache<Object, Integer> mCacheForStringArray = new LruCache<>(maxEntries);
    }

    /**
     * Returns the value for the given base name with the provided properties
     *
     * @param overrides  custom string that should be in the form "key0 value0 key1 value1" or null
     * @param baseName   the base resource name
     * @param properties the qualifier values, ex "en", "devicefoo"
     * @return the qualified value
     */
    public V lookup(String overrides, NotFoundPolicy.Factory policyFactory, String baseName, String... properties) {
        boolean wasMissing = false;
        V value = null;
        StringBuilder b = new StringBuilder(20);
        // Null and empty properties are skipped. For example, ("EN", null, "TV") gives "EN_TV".
        for (String p : properties) {
            if (!TextUtils.isEmpty(p)) {
                if (b.length() != 0) {
                    b.append('_');
                }
                b.append(p);
            }
        }
        String qualifiers = b.toString();
        String lowercaseQualifiers = (qualifiers == null) ? null : qualifiers.toLowerCase();
        String fullyQualifiedName = qualifiedName(baseName, lowercaseQualifiers);
        if (!TextUtils.isEmpty(overrides)) {
            ArrayMap<String, String> override = mOverridesMapCache.get(overrides);
            if (override == null) {
                override = new ArrayMap<>();
                // Tokens are read as key/value pairs, and a trailing unpaired key is ignored. Keys
                // are lowercased and values kept as given. The token "" stands for the empty
                // qualifier key.
                String[] overridesKeyValSet = overrides.trim().split("\\s+");
                for (int i = 0, len = overridesKeyValSet.length; i < len; ++i) {
                    String key = overridesKeyValSet[i++].toLowerCase();
                    if (i < len) {
                        if (key.equals("\"\"")) {
                            key = "";
                        }
                        override.put(key, overridesKeyValSet[i]);
                    }
                }
                mOverridesMapCache.put(overrides, override);
            }
            ExhaustivePolicy policy = null;
            Object state = null;
            String idxStr = lowercaseQualifiers;
            // Tries qualifier combinations in policy order until an override matches or the policy
            // returns null. The first match is returned uncached and without {{n}} substitution.
            while (idxStr != null) {
                // note: an override of empty string is not allowed.
                String s = override.get(idxStr);
                if (s != null) {
                    return (V) s;
                }
                if (policyFactory == null) {
                    break;
                }
                if (policy == null) {
                    // The factory must produce an ExhaustivePolicy here, or the cast throws.
                    policy = (ExhaustivePolicy) policyFactory.policyFor(lowercaseQualifiers);
                    state = policy.initialState();
                }
                // The state is advanced first, because the full combination was already tried.
                // With "en_tv" the later keys are "en", "tv", then "".
                state = policy.nextState(state);
                idxStr = policy.onFailed(state, idxStr);
            }
        }

        if (value == null) {
            // The cache is keyed by base name plus lowercased qualifiers, and overrides are not
            // part of the key.
            value = mCache.get(fullyQualifiedName);
            if (value == null) {
                wasMissing = true;
                String v = (String) lookupRecursive(policyFactory, null, null, "string", baseName, lowercaseQualifiers);
                if (v == ABSENT_STRING) {
                    v = null;
                }
                // the below is an optimization to allow the substitution in the form of {{1}} to
                // use the nth qualifier in the constructed qualifier sequence.
                // This will only incur a cost if applied.
                if (v != null && !TextUtils.isEmpty(qualifiers)) {
                    Matcher matcher = null;
                    StringBuffer buf = null;
                    String[] unpacked = null;
                    matcher = QUALIFIER_SUBSTITUTION_PATTERN.matcher(v);
                    while (matcher.find()) {
                        if (buf == null) {
                            buf = new StringBuffer(v.length());
                            // Substitution uses the qualifiers before lowercasing. For example,
                            // qualifiers "EN_TV" turn "{{2}}" into "TV".
                            unpacked = qualifiers.split("_");
                        }
                        // n is 1-based, and {{0}} or an n past the last qualifier becomes an empty
                        // string. A number too large for an int throws NumberFormatException.
                        int idx = Integer.parseInt(matcher.group(1)) - 1;
                        final String replacement = (idx < 0 || idx >= unpacked.length) ? "" : unpacked[idx];
                        matcher.appendReplacement(buf, replacement);
                    }
                    if (buf != null) {
                        matcher.appendTail(buf);
                        v = buf.toString();
                    }
                }
                value = (V) v;
            }
        }
        // only newly loaded, non-null values are cached
        if (wasMissing && value != null) {
            mCache.put(fullyQualifiedName, value);
        }
        return value;
    }


    /**
     * A policy that tries every combination of the qualifiers, from the full set down to none.
     */
    public static class ExhaustivePolicy implements NotFoundPolicy<Integer> {

        /**
         * Each state is a bitmask with one bit per qualifier. The highest bit maps to the first
         * qualifier, so qualifier order is kept in every combination.
         */
        public final String[] mInitialQualifiers;
        public final int mMaxQualifiersLen;

        /**
         * A null literal gives a policy whose initial state is null, so it yields no further keys.
         */
        ExhaustivePolicy(String initialQualifiersLiteral) {
            if (initialQualifiersLiteral == null) {
                mInitialQualifiers = null;
                mMaxQualifiersLen = 0;
            } else {
                mInitialQualifiers = initialQualifiersLiteral.split("_");
                mMaxQualifiersLen = initialQualifiersLiteral.length();
            }
        }

        @Override
        public Object initialState() {
            // All bits are set. For example, 3 qualifiers give 7, which is binary 111.
            return mInitialQualifiers == null ?
                    null
                    : (1 << mInitialQualifiers.length) - 1;
        }

        @Override
        public Object nextState(Object oldState) {
            Integer state = (Integer) oldState;
            // Counts down by one per failure. After 0 the state becomes null, which ends the
            // sequence.
            return (state == null || state == 0) ? null : (state - 1);
        }

        @Override
        public String onFailed(Object stateObj, String oldLookup) {
            Integer state = (Integer) stateObj;
            if (state == null) {
                return null;
            }
            int st = state.intValue();
            if (st == 0) {
                // State 0 means no qualifiers, so the bare base name is tried last.
                return "";
            }
            StringBuilder b = new StringBuilder(mMaxQualifiersLen);
            int max = mInitialQualifiers.length;
            for (int i = max; --i >= 0; ) {
                int field = 1 << i;
                if ((st & field) != 0) {
                    if (b.length() > 0) {
                        b.append('_');
                    }
                    b.append(mInitialQualifiers[max - 1 - i]);
                }
            }
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        public static final NotFoundPolicy.Factory<Integer> FACTORY = new NotFoundPolicy.Factory<Integer>() {
            // One policy is kept per qualifier literal, including null, for the life of the
            // factory.
            private HashMap<String, ExhaustivePolicy> mMap = new HashMap<>();

            @Override
            public NotFoundPolicy<Integer> policyFor(String qualifiersLiteral) {
                ExhaustivePolicy policy = mMap.get(qualifiersLiteral);
                if (policy == null) {
                    mMap.put(qualifiersLiteral, policy = new ExhaustivePolicy(qualifiersLiteral));
                }
                return policy;
            }
        };
    }

    /**
     * Decides which qualifier combination to try next when a lookup fails.
     */
    public interface NotFoundPolicy<T> {

        /**
         * Provides the policy to use for a given qualifier string.
         */
        interface Factory<T> {
            NotFoundPolicy<T> policyFor(String qualifierLiteral);
        }

        /**
         * @return the initial state before failing
         */
        Object initialState();

        /**
         * @return the next state to try
         */
        Object nextState(Object currentState);

        /**
         * @param oldKey the key that was not found
         * @return the key to try next or null if this should be the last lookup
         */
        String onFailed(Object currentState, String oldKey);
    }

    /**
     * Returns the resource value for the first name in policy order that exists. Otherwise it
     * returns the absent sentinel for the type. Each fallback step adds one recursion level.
     */
    public final <T> Object lookupRecursive(final NotFoundPolicy.Factory<T> policyFactory, final NotFoundPolicy<T> policy,
                                             final T state,
                                             final String type, final String baseName, final String qualifiers) {
        Object value = null;
        final boolean isString = "string".equals(type);
        value = isString ? ABSENT_STRING : ABSENT_STRING_ARRAY;
        String qualifiedName = qualifiedName(baseName, qualifiers);
        int id = mResources.getIdentifier(qualifiedName, type, mPackage);
        if (id != 0) {
            // The id is stored under the base name alone, so a later match for another qualifier
            // set replaces it.
            mCacheForResourceId.put(baseName, id);
            value = isString ? mResources.getString(id) : mResources.getStringArray(id);
        } else if (policyFactory != null) {
            // there was no value found for this particular one, so we have to
            // establish a policy and try again.
            NotFoundPolicy<T> impl;
            Object nextState;
            if (policy == null) {
                impl = policyFactory.policyFor(qualifiers);
                // On the first failure the initial state is skipped, since it names the qualifiers
                // just tried.
                nextState = impl.nextState(impl.initialState());
            } else {
                impl = policy;
                nextState = impl.nextState(state);
            }
            String next = impl.onFailed(nextState, qualifiers);
            // Recursion stops when the policy returns null or repeats the current qualifiers.
            if (next != null && !qualifiers.equals(next)) {
                // try again with a new qualifier
                value = lookupRecursive(policyFactory, impl, (T) nextState, type, baseName, next);
            }
        }
        return value;
    }
}
