// Stand-in for the HMS HMF complete listener: told the task once it completes, successful or not.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
