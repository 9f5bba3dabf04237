// Stand-in for the HMS HMF TaskCompletionSource: the producer side of a Task; the first setResult or
// setException completes it, later ones are ignored.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public void setResult(TResult result) {
        task.setResult(result);
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public Task<TResult> getTask() {
        return task;
    }
}
