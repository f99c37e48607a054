package app.sync;

import java.util.concurrent.Executor;

import app.concurrency.MainDispatcher;
import app.model.Record;
import app.storage.EventWriter;

public class RecordSaveTask {
    private final Executor executor;
    private final EventWriter repository;
    private final EventStore saver;
    private final MainDispatcher dispatcher;

    RecordSaveTask(Executor executor, EventWriter repository, EventStore saver, MainDispatcher dispatcher) {
        this.executor = executor;
        this.repository = repository;
        this.saver = saver;
        this.dispatcher = dispatcher;
    }

    private Object saveAll() {
        for (Record record : repository.loadAll()) {
            saver.save(record, 1);
        }
        return null;
    }

    private void dispatchSave() {
        dispatcher.run(() -> saveAll());
    }

    /**
     * start() only hands off to the dispatcher. The load-and-save loop runs inside dispatcher.run,
     * not directly on the executor's thread.
     */
    public void start() {
        executor.execute(() -> dispatchSave());
    }
}
