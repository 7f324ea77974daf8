// Stand-in for Realm (io.realm): in-memory object store (one per configuration path, process-wide);
// the real library needs native code. Async queries and transactions answer later on the main looper.
package io.realm;

import android.content.Context;

public class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = Store.of(configuration);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null || applicationContext != context.getApplicationContext()) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c = getDefaultConfiguration();
        if (c == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(c);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call makes a new Realm over the shared store, and close() affects only that
        // instance, whereas Realm hands back a reference-counted instance per thread and
        // configuration.
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of an unmanaged object and returns the stored copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.checkWriting();
        RealmObject source = (RealmObject) object;
        if (source.store == store && !source.async) {
            return object;
        }
        @SuppressWarnings("unchecked")
        E copy = (E) Store.newInstance(object.getClass());
        RealmObject stored = (RealmObject) copy;
        Store.setValues(stored, Store.values(source));
        stored.store = store;
        store.add(stored);
        return copy;
    }

    /**
     * Runs the transaction later on the main looper with a Realm of its own; after the commit, live
     * results and objects tell their listeners, then onSuccess runs (onError instead if it threw, and
     * the changes are undone).
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final boolean[] cancelled = {false};
        // The transaction body runs on the main thread in this stub, whereas Realm runs it on a
        // background thread and delivers onSuccess or onError on the calling thread's looper.
        Store.post(() -> {
            if (cancelled[0]) {
                return;
            }
            Realm background = new Realm(configuration);
            Throwable error = store.write(transaction, background);
            background.close();
            if (error == null) {
                store.afterCommit();
                if (onSuccess != null && !closed) {
                    onSuccess.onSuccess();
                }
            } else if (onError != null) {
                if (!closed) {
                    onError.onError(error);
                }
            } else {
                throw new RuntimeException("Async transaction failed", error);
            }
        });
        return new RealmAsyncTask() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
