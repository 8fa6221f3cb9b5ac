/*
 * Finishes a feedback submission. On ec 0 it stores the submitted FeedbackDTO locally, clears the
 * text box, labels and picture ids, hides the thumbnails, starts a fresh FeedbackDTO and asks the
 * fragment's handler to redraw after 20 ms. A non-zero code or a network failure shows the
 * send-failed toast. The loading dialog is closed on every path.
 */
package com.lantelio.tanzl.fragment;

import android.widget.Toast;

import com.lantelio.tanzl.R;
import com.lantelio.tanzl.db.DbDao;
import com.lantelio.tanzl.dto.FeedbackDTO;
import com.lantelio.tanzl.net.HttpCallback;
import com.lantelio.tanzl.response.ResPonse;

class FeedbackSubmitCallback extends HttpCallback<FeedbackDTO> {
    final SetAdviceFeedbackFragment fragment;

    FeedbackSubmitCallback(SetAdviceFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResPonse<FeedbackDTO> response) {
        if (response.getEc() == 0) {
            // This must run before fragment.feedback is replaced with a new FeedbackDTO below;
            // otherwise the empty object would be stored instead of the submitted one.
            new DbDao<FeedbackDTO>(fragment.activity, FeedbackDTO.class).save(fragment.feedback);
            //清空输入和图片
            fragment.adviceEditText.setText("");
            fragment.iconLabels.clear();
            fragment.pictures.clear();
            fragment.showIcons(0);
            fragment.feedback = new FeedbackDTO();
            //界面刷新
            fragment.handler.sendEmptyMessageDelayed(1, 20);
            //关闭加载对话框
            if(fragment.loadingDialog!=null){
            	fragment.loadingDialog.cancel();
            }
        } else {
            //关闭加载对话框
            if(fragment.loadingDialog!=null){
            	fragment.loadingDialog.cancel();
            }
            //提示发送失败
            Toast.makeText(fragment.activity, R.string.feedback_send_failed, Toast.LENGTH_SHORT).show();
        }
        super.onSuccess(response);
    }

    @Override
    public void onFailure(Exception e) {
        super.onFailure(e);
        if(fragment.loadingDialog!=null){
        	fragment.loadingDialog.cancel();
        }
        Toast.makeText(fragment.activity, R.string.feedback_send_failed, Toast.LENGTH_SHORT).show();
    }
}
