/*
 * Runs LoginFragment.saveLoginUser on a new thread instead of on the thread that delivered the
 * login reply.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.UserDTO;
import com.lantelio.tanzl.response.ResPonse;

class ResultSaveThread extends Thread {
    final LoginCallback callback;
    private final ResPonse response;

    ResultSaveThread(LoginCallback loginCallback,
                     ResPonse response) {
        this.callback = loginCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // LoginCallback starts this thread only with a non-null result.
        callback.fragment.saveLoginUser((UserDTO) response.getResult());
        super.run();
    }
}
