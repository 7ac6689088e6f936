/*
 * Filter that rejects every rule. It has one shared instance and one shared factory, whose create
 * ignores its key and activity flag and returns that instance.
 */
package monitor.filter;

import key.FullKey;

public class DisabledFilter<R> implements Filter<R> {
    public final static DisabledFilter<?> instance = new DisabledFilter<Object>();
    public final static FilterFactory<?> factory = new DisabledFilter.DisabledFilterFactory<Object>();

    /**
     * The unchecked casts let the single Object-typed instance serve any R, since neither class
     * stores a value of type R.
     */
    @SuppressWarnings("unchecked")
    public static <R> FilterFactory<R> getFactory() {
        return (FilterFactory<R>) factory;
    }

    @Override
    public boolean accepts(Object rule, Context2 context) {
        return false;
    }

    public static class DisabledFilterFactory<R> implements FilterFactory<R> {

        @Override
        @SuppressWarnings("unchecked")
        public Filter<R> create(FullKey fullKey, boolean isActivity) {
            return (Filter<R>) instance;
        }
    }
}
