/*
 * Offers an app update described by a ClientVersion, downloads the package into the app's internal
 * files directory while showing progress, and announces the finished file over EventBus. The
 * dialog switches between a message panel and an updating panel: the request start shows the
 * progress panel, and success or failure swaps back to the message. Closing records the time under
 * LastCancelCheckUpdateTime and cancels the dialog, and the cancel listener set in onBindView
 * raises isCancel so later progress callbacks stop touching the views.
 */
package com.ixredor.lucky.page.appupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.eventbus.bean.EventData;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.http.callback.IError;
import com.brirolor.code.http.callback.IRequest;
import com.brirolor.code.mvp.view.base.BaseDialog;
import com.brirolor.code.utils.SharedPreUtils;
import com.ixredor.global.bean.ClientVersion;
import com.ixredor.global.enums.EventAction;
import com.ixredor.lucky.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AppUpdateDialog extends BaseDialog implements View.OnClickListener
{

    private ClientVersion clientVersion;
    private ProgressBar progressBar;
    /**
     * Set only by the cancel listener; once true, no more progress updates or success steps are
     * posted.
     */
    private boolean isCancel = false;
    private ViewGroup vgMessage;
    private ViewGroup vgUpdating;
    private TextView tvContent;
    public AppUpdateDialog(Context context, ClientVersion clientVersion)
    {
        super(context, R.style.Dialog_No_Border);
        this.clientVersion = clientVersion;
    }

    @Override
    protected Object setRootLayout() {
        return R.layout.dialog_app_update;
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.progressBar);
        vgMessage = findViewById(R.id.vgMessage);
        vgUpdating = findViewById(R.id.vgUpdating);
        tvContent = findViewById(R.id.tvContent);
        // A null content is shown as an empty string.
        tvContent.setText(clientVersion.getContent() == null ? "" : clientVersion.getContent());
    }

    @Override
    public void initListener()
    {
        findViewById(R.id.btnUpdate).setOnClickListener(this);
        findViewById(R.id.imvClose).setOnClickListener(this);

    }

    @Override
    protected void onBindView(Bundle savedInstanceState)
    {
        setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                isCancel = true;
            }
        });
    }

    private void download()
    {
        String url = clientVersion.getUrl();
        // The file name is everything after the last slash, so ".../app.apk" gives "app.apk"; with
        // no slash, lastIndexOf returns -1 and the whole URL becomes the name.
        final String fileName = url.substring(url.lastIndexOf("/")+ 1,url.length());
        // dir and fileName are final because the progress callback later builds the finished File
        // from the same pair the download writes to.
        final String dir = getContext().getFilesDir().getAbsolutePath();
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url(url)
                .fileName(fileName)
                .dir(dir)
                .error(new IError()
                {
                    @Override
                    public void onError(int code, String msg)
                    {
                        downloadFail("apk下载失败");
                    }
                }).request(new IRequest() {
            @Override
            public void onRequestStart()
            {
                Log.d(TAG, "onRequestStart: ");
                vgUpdating.setVisibility(View.VISIBLE);
                vgMessage.setVisibility(View.GONE);
            }

            @Override
            public void onRequestEnd()
            {
                Log.d(TAG, "onRequestEnd: ");

            }
        }).onDownLoadProgress(new RestClientBuilder.OnDownLoadProgress() {
            @Override
            public void onProgressUpdate(final long fileLength, final int downLoadedLength)
            {
                // Progress is dropped once the dialog was cancelled or is no longer showing, and
                // the view work is posted through AppGlobal's handler instead of running inside
                // the download callback.
                if(!isCancel && isShowing())
                    AppGlobal.getHandler().post(new Runnable() {
                        @Override
                        public void run()
                        {
                            updateProgress((int) fileLength, downLoadedLength);
                            // Completion is detected here, when the downloaded length reaches the
                            // file length, rather than in onRequestEnd, which only logs.
                            if(fileLength == downLoadedLength)
                            {
                                downloadSuccess(new File(dir,fileName));
                            }
                        }
                    });
            }
        })
                .build()
                .download();
    }

    private void downloadSuccess(File file)
    {
        vgUpdating.setVisibility(View.GONE);
        vgMessage.setVisibility(View.VISIBLE);
        // Hands the downloaded file to subscribers as CHECK_INSTALL_APK.
        EventBus.getDefault().post(new EventData<File>(EventAction.CHECK_INSTALL_APK,file));
    }

    private void downloadFail( String message)
    {
        vgUpdating.setVisibility(View.GONE);
        vgMessage.setVisibility(View.VISIBLE);
        showTipDialog("下载失败: " + message,null);
    }

    private void updateProgress(int fileLength,int downLoadedLength)
    {
        // Dividing by a float avoids integer division; 512 of 2048 bytes gives 0.25 * 100 = 25
        // percent.
        progressBar.setProgress((int)(downLoadedLength / (float)fileLength * 100));
    }



    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == R.id.imvClose)
        {
            // The close time is stored in milliseconds, and cancel() runs the OnCancelListener
            // from onBindView, so isCancel becomes true as the dialog closes.
            SharedPreUtils.setLong("LastCancelCheckUpdateTime",System.currentTimeMillis());
            cancel();
        }else if(id == R.id.btnUpdate)
        {
            download();
        }

    }
}
