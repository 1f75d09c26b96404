/*
 * Instrumentation tests that fire three requests through the shared HttpRequestEngine and log what
 * comes back. Each test starts its request on the UI thread with runTestOnUiThread, then blocks
 * the test thread on a one-count CountDownLatch. The error listener and the success listener both
 * count the latch down, so whichever callback arrives releases the test. Results are only logged
 * and no assertion checks the response content, so a test ends normally on success, on a
 * server-side failure message or on a network error.
 */
package cn.com.meldarix.android.test;

import android.test.InstrumentationTestCase;
import android.util.Log;

import cn.com.meldarix.android.module.network.http.request.HttpRequestEngine;
import cn.com.meldarix.android.module.network.http.response.HttpBeanResponse;
import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.model.dto.RegisterDeviceDto;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;
import cn.com.meldarix.android.presentation.view.GshApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ProtocolTest extends InstrumentationTestCase {


    public void testSpecialList() throws Throwable {
        // Single count: exactly one of the two listeners is expected to fire, and either one ends
        // the wait.
        final CountDownLatch signal = new CountDownLatch(1);
        // The request is started on the UI thread, which leaves the test thread free to block on
        // the latch below.
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpRequestEngine.getInstance(GshApplication.getApplication()).startSpecialListRequest(
                 "1","10",new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("----",error.toString());
                        signal.countDown();
                    }
                },new Response.Listener<HttpListResponse<SpecialListDto>>() {
                    @Override
                    public void onResponse(HttpListResponse<SpecialListDto> specialListResponse) {
                        // isSuccess separates a parsed reply that reports failure, whose message
                        // is logged, from one carrying a list.
                        if(specialListResponse.isSuccess()){
                            List<SpecialListDto> list =  specialListResponse.getList();
                            // Each item is logged with its toString; an empty list logs nothing.
                            for(SpecialListDto dto : list){
                                Log.d("--------",dto.toString());
                            }
                            specialListResponse.getAdditional();
                        }
                        else{
                            Log.e("----",specialListResponse.getMessage());
                        }
                        signal.countDown();
                    }
                });
            }
        });
        try {
            // Waits without a timeout until a listener counts down.
            signal.await();
            Log.e("----", "完成");
        } catch (InterruptedException e) {
            // An interrupted wait marks the test as failed.
            fail();
            e.printStackTrace();
        }
    }

    public void testRegisterDevice() throws Throwable {
        final CountDownLatch signal = new CountDownLatch(1);
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers a fixed device identifier; only success or the failure message is
                // logged.
                HttpRequestEngine.getInstance(GshApplication.getApplication()).startRegisterDeviceRequest(
                        "123456789", new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("----",error.toString());
                        signal.countDown();
                    }
                },new Response.Listener<HttpBeanResponse<RegisterDeviceDto>>() {
                    @Override
                    public void onResponse(HttpBeanResponse<RegisterDeviceDto> response) {
                        if(response.isSuccess()){
                            Log.d("--------","Success");
                        }
                        else{
                            Log.e("----","注册失败原因"+response.getMessage());
                        }
                        // Counting down on both branches keeps the waiting test from hanging when
                        // registration is rejected.
                        signal.countDown();
                    }
                });
            }
        });
        try {
            signal.await();
            Log.e("----", "完成");
        } catch (InterruptedException e) {
            fail();
            e.printStackTrace();
        }
    }
    public void testSpecialDetailRequest() throws Throwable {
        final CountDownLatch signal = new CountDownLatch(1);
        runTestOnUiThread(new Runnable() {
            @Override
            public void run() {
                // id + "" turns the int 1 into the string "1" passed to the request.
                int id =1;
                HttpRequestEngine.getInstance(GshApplication.getApplication()).startSpecialDetailRequest(
                        id+"", new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Register","onErrorResponse");
                        signal.countDown();
                    }
                },new Response.Listener<HttpHtmlResponse<DetailDto>>() {
                    @Override
                    public void onResponse(HttpHtmlResponse<DetailDto> httpHtmlResponse) {
                        if(httpHtmlResponse.isSuccess()){
                            DetailDto dto = httpHtmlResponse.getDto();
                            // A successful response can still lack a detail object, which is
                            // logged as a failure instead of read.
                            if(dto == null){
                                Log.e("Register","失败");
                            }
                            else{
                                String dir  =  httpHtmlResponse.getHtmlRootPath();
                                // Joins the HTML root with the start page. For example, root /r
                                // and page p.html give /r/p.html where the separator is a slash.
                                String path = dir + File.separator +dto.data.startpage;
                                Log.d("----",path);
                            }
                        }
                        else{
                            Log.e("Register",httpHtmlResponse.getMessage());
                        }
                        // Sits after both branches so every response, successful or not, releases
                        // the latch.
                        signal.countDown();
                    }
                });
            }
        });
        try {
            signal.await();
            Log.e("----", "完成");
        } catch (InterruptedException e) {
            fail();
            e.printStackTrace();
        }
    }

}
