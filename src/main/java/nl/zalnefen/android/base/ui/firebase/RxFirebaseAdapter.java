package nl.zalnefen.android.base.ui.firebase;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import durdinapps.rxfirebase2.RxFirebaseChildEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

/**
 * A {@link RecyclerView.Adapter} that listens to a stream of Firebase child events.
 *
 * @param <T> the type of the items
 * @param <V> the type of the view holder
 */
public abstract class RxFirebaseAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements LifecycleObserver {
    private final Observable<RxFirebaseChildEvent<T>> mObservable;
    /**
     * mKeys and mValues run in parallel: the same index holds one child's key and value. Every
     * change must touch both lists at that index.
     */
    private List<String> mKeys = new LinkedList<>();
    private List<T> mValues = new LinkedList<>();

    private Consumer<? super Throwable> mOnErrorListener = Throwable::printStackTrace;
    private Disposable mDisposable;
    /**
     * Set on pause. The first event after the next subscribe then clears the old rows, because the
     * new subscription delivers the children again.
     */
    private boolean mFirstAfterSubscribe;

    protected RxFirebaseAdapter(Observable<RxFirebaseChildEvent<T>> observable) {
        mObservable = observable;
    }


    /**
     * Subscribes to the observable, disposing any previous subscription.
     */
    private void handleObservable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        // Events are moved to the main thread because the lists and the notify calls must change
        // there. mOnErrorListener is read at this point, so a later change only applies after
        // resubscribing.
        mDisposable = mObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleEventType, mOnErrorListener);
    }

    /**
     * Set the callback for any error that occurs while reading data
     *
     * @param onErrorListener error listener callback
     */
    public void setOnErrorListener(Consumer<? super Throwable> onErrorListener) {
        mOnErrorListener = onErrorListener;
        if (onErrorListener != null) {
            // Resubscribe so that the new listener is the one in use.
            disconnectListener();
            connectListener();
        }
    }

    /**
     * Handles a child event according to its event type
     *
     * @param childEvent {@link RxFirebaseChildEvent} which holds the event type and snapshot
     */
    private void handleEventType(RxFirebaseChildEvent<T> childEvent) {

        // remove all data after subscribe, because now we want
        // to load everything fresh.
        if (mFirstAfterSubscribe) {
            mFirstAfterSubscribe = false;
            // Read the count before clearing, because getItemCount reads mKeys.
            final int itemCount = getItemCount();
            mKeys.clear();
            mValues.clear();
            notifyItemRangeRemoved(0, itemCount);
        }

        switch (childEvent.getEventType()) {
            case ADDED:
                addItem(childEvent);
                break;
            case MOVED:
                moveItem(childEvent);
                break;
            case CHANGED:
                updateItem(childEvent);
                break;
            case REMOVED:
                removeItem(childEvent);
                break;
        }
    }

    /**
     * Method to handle the Add event
     *
     * @param childEvent {@link RxFirebaseChildEvent} which holds the event type and snapshot
     */
    private void addItem(RxFirebaseChildEvent<T> childEvent) {
        mKeys.add(childEvent.getKey());
        mValues.add(childEvent.getValue());
        // ADDED always appends at the end; the previous child name is not used here.
        notifyItemInserted(mKeys.size() - 1);
    }

    /**
     * Method to handle the Update event
     *
     * @param childEvent {@link RxFirebaseChildEvent} which holds the event type and snapshot
     */
    private void updateItem(RxFirebaseChildEvent<T> childEvent) {
        int index = mKeys.indexOf(childEvent.getKey());
        // Events for unknown keys are ignored.
        if (index != -1) {
            mValues.set(index, childEvent.getValue());
            notifyItemChanged(index);
        }

    }

    /**
     * Method to handle the Move event
     *
     * @param childEvent {@link RxFirebaseChildEvent} which holds the event type and snapshot
     */
    private void moveItem(RxFirebaseChildEvent<T> childEvent) {
        int oldIndex = mKeys.indexOf(childEvent.getKey());
        mKeys.remove(oldIndex);
        mValues.remove(oldIndex);

        // A null previous child means the item goes to the front. Otherwise it goes right after
        // that sibling, looked up after the removal. Example: [a,b,c] with a moved after c:
        // removing a gives [b,c], c is at 1, so a goes in at 2, and notifyItemMoved(0,2) follows.
        int newIndex = childEvent.getPreviousChildName() == null ? 0 : mKeys.indexOf(childEvent.getPreviousChildName()) + 1;
        mKeys.add(newIndex, childEvent.getKey());
        mValues.add(newIndex, childEvent.getValue());

        notifyItemMoved(oldIndex, newIndex);
    }

    /**
     * Method to handle the Remove event
     *
     * @param childEvent {@link RxFirebaseChildEvent} which holds the event type and snapshot
     */
    private void removeItem(RxFirebaseChildEvent<T> childEvent) {
        int index = mKeys.indexOf(childEvent.getKey());
        if (index != -1) {
            mKeys.remove(index);
            mValues.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return mKeys.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change what the
     * adapter holds.
     */
    public List<T> getItems() {
        return mValues;
    }

    /**
     * Returns the item at the given index.
     */
    public T getItemAt(int index) {
        return mValues.get(index);
    }

    public void observeLifecycle(Lifecycle lifecycle) {
        // Subscribes at once if the lifecycle is at least CREATED, then follows its resumes and
        // pauses.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            connectListener();
        }
        lifecycle.addObserver(this);
    }

    /**
     * Subscribes to the observable so that its events update this adapter
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void connectListener() {
        handleObservable();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void disconnectListener() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Marks the next subscription so it first clears the rows it will load again.
        mFirstAfterSubscribe = true;
    }
}
