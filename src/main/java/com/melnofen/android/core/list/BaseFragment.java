package com.melnofen.android.core.list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnofen.android.core.StringResources;
import com.melnofen.android.core.activity_helpers.LoadingCallback;
import com.melnofen.android.core.callback.ListCallback;
import com.melnofen.android.core.fragment.StackedContentFragment;
import com.melnofen.android.core.task.ApiCall;
import com.melnofen.android.core.task.ImageDownloadTask;
import com.melnofen.android.core.task.ParseTask;
import com.melnofen.android.core.task.RequestWrapper;
import com.melnofen.android.core.util.ErrorHandler;
import com.melnofen.android.core.util.ListenerRegistry;
import com.melnofen.android.core.util.TaskManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Base of the list screens that load their content through calls. Once the fragment's activity
 * is created it runs, in this order:
 * <ol>
 * <li>{@link #readArguments(Bundle)} with the fragment's arguments (an empty Bundle if none),</li>
 * <li>{@link #registerListeners(Bundle)}, where the fragment registers for the result classes
 * it wants: <code>requestManager.registerListener(this, SomeResult.class)</code>,</li>
 * <li>{@link #loadData(Bundle)}, where it queues its calls:
 * <code>requestManager.requestQueue.enqueue(call)</code>.</li>
 * </ol>
 * Each result of a registered class then arrives in {@link #onDataLoaded(Object)}, and each
 * failure of a call for such a class in {@link #onError(Throwable, Class, ApiCall)}, but only
 * while the fragment is started: like a standalone LifecycleListActivity, it stops listening in
 * onStop and listens again in onStart. The registrations end when the fragment's view goes away,
 * and the calls not yet started when the fragment is destroyed. A click on a list row goes to
 * {@link #onListEntryClick(ListView, View, int, long)}. The "UP_TARGET_ID" argument sets the back
 * stack entry that Up returns to (see StackedContentFragment).
 */
public abstract class BaseFragment extends StackedContentFragment implements ListCallback {

	protected RequestManager requestManager = new RequestManager();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		readArguments(args != null ? args : new Bundle());
		registerListeners(savedInstanceState);
		loadData(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		requestManager.setListening(true);
	}

	@Override
	public void onStop() {
		requestManager.setListening(false);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		requestManager.unregisterListeners();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		requestManager.requestQueue.clear();
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		onListEntryClick(l, v, position, id);
	}

	/** Reads what the fragment shows from its arguments. */
	public abstract void readArguments(Bundle extras);

	/** Registers the fragment for the result classes of its calls. */
	public abstract void registerListeners(Bundle savedInstanceState);

	/** Starts loading the content, usually by queueing calls. */
	public abstract void loadData(Bundle savedInstanceState);

	public abstract void onListEntryClick(ListView l, View v, int position, long id);

	/**
	 * A call for one of the fragment's result classes failed: the error goes to ErrorHandler and
	 * the list shows the data_load_error message.
	 */
	@Override
	public void onError(Throwable error, Class listener, ApiCall task) {
		ErrorHandler.handleTaskError(error, getActivity(), task);
		showEmptyMessage(StringResources.data_load_error, android.R.color.white);
	}

	/** True while a call queued by this fragment waits or runs. */
	@Override
	public boolean isLoading() {
		return requestManager.requestQueue.isBusy();
	}

	/**
	 * Empties the list and shows the message in its place over the given colour. Needs the
	 * standard content of a ListFragment.
	 */
	public void showEmptyMessage(int messageResId, int backgroundResId) {
		getView().setBackgroundResource(backgroundResId);
		setEmptyText(getString(messageResId));
		setListAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
				new ArrayList()));
	}

	/**
	 * A fragment's request queue and the registrations of its listeners in the ListenerRegistry.
	 */
	public static class RequestManager {

		public final RequestQueue requestQueue = new RequestQueue();

		private final List<LoadingCallback> listeners = new ArrayList<LoadingCallback>();
		private final List<Class> types = new ArrayList<Class>();

		/** The listener hears of results of these classes, and of failed calls for them. */
		public void registerListener(LoadingCallback listener, Class... resultClasses) {
			for (Class resultClass : resultClasses) {
				ListenerRegistry.getInstance().register(listener, resultClass);
				listeners.add(listener);
				types.add(resultClass);
			}
		}

		/** Makes again, or ends for now, every registration made through this manager. */
		public void setListening(boolean listening) {
			for (int i = 0; i < listeners.size(); i++) {
				if (listening) {
					ListenerRegistry.getInstance().register(listeners.get(i), types.get(i));
				} else {
					ListenerRegistry.getInstance().unregister(listeners.get(i), types.get(i));
				}
			}
		}

		/** Ends every registration made through this manager. */
		public void unregisterListeners() {
			setListening(false);
			listeners.clear();
			types.clear();
		}
	}

	/**
	 * Runs calls one at a time, the call of highest priority first (RequestWrapper order; of equal
	 * priorities the one queued first). Calls queued together on the main thread are all weighed
	 * before the first of them starts. A call with an image handler runs in an ImageDownloadTask,
	 * any other in a ParseTask; the tasks are kept by the TaskManager.
	 */
	public static class RequestQueue implements Executor {

		private final List<RequestWrapper> pending = new LinkedList<RequestWrapper>();
		private final Handler handler = new Handler(Looper.getMainLooper());
		/** A call runs, or the start of the next one is posted. */
		private boolean running = false;

		private final Runnable runNext = new Runnable() {
			@Override
			public void run() {
				runNext();
			}
		};

		public synchronized void enqueue(ApiCall call) {
			pending.add(new RequestWrapper(call));
			if (!running) {
				running = true;
				handler.post(runNext);
			}
		}

		/** Drops the calls not started yet. */
		public synchronized void clear() {
			pending.clear();
		}

		/** Whether a call of this queue waits or runs. */
		public synchronized boolean isBusy() {
			return running || !pending.isEmpty();
		}

		/** On the main thread: starts the waiting call of highest priority. */
		private synchronized void runNext() {
			if (pending.isEmpty()) {
				running = false;
				return;
			}
			RequestWrapper next = null;
			for (RequestWrapper request : pending) {
				if (next == null || request.compareTo(next) > 0) {
					next = request;
				}
			}
			pending.remove(next);
			ApiCall call = next.getCall();
			AsyncTask task;
			if (call.getImageHandler() != null) {
				task = new ImageDownloadTask();
			} else {
				task = new ParseTask();
			}
			next.setTask(task);
			TaskManager.getInstance().add(task);
			task.executeOnExecutor(this, new ApiCall[] { call });
		}

		/**
		 * Runs a task's background part on the shared pool; once it is done (its result is then
		 * posted to the main thread) the next call is started.
		 */
		@Override
		public void execute(final Runnable backgroundPart) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						backgroundPart.run();
					} finally {
						handler.post(runNext);
					}
				}
			});
		}
	}
}
