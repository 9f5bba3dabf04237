// Stand-in for the HMS HMF TaskExecutors: immediate() runs a listener on the calling thread.
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    private static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private TaskExecutors() {
    }

    public static Executor immediate() {
        return IMMEDIATE;
    }
}
