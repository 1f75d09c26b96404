/*
 * Sends each engine request to the server that StandInServer starts and checks the typed reply: a
 * bean, a paged list, an unpacked HTML detail, error statuses, and a list written to the others
 * cache. It also builds request frames by hand and reads them back with RequestFrame. It posts raw
 * frames over HttpURLConnection to check the response framing and when each side gzips. Volley
 * replies reach the test on the main looper, so the waits go through Idle.until.
 */
package cn.com.meldarix.android.module.network.http.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.meldarix.android.Idle;
import cn.com.meldarix.android.StandInServer;
import cn.com.meldarix.android.module.network.HttpServerConfig;
import cn.com.meldarix.android.module.network.http.response.HttpBeanResponse;
import cn.com.meldarix.android.module.network.http.response.HttpHtmlResponse;
import cn.com.meldarix.android.module.network.http.response.HttpListResponse;
import cn.com.meldarix.android.module.network.http.response.HttpResponse;
import cn.com.meldarix.android.module.network.http.response.HttpResponseDes;
import cn.com.meldarix.android.presentation.model.dto.DetailDto;
import cn.com.meldarix.android.presentation.model.dto.FileDescription;
import cn.com.meldarix.android.presentation.model.dto.FocusDto;
import cn.com.meldarix.android.presentation.model.dto.HomeIndexDto;
import cn.com.meldarix.android.presentation.model.dto.RegisterDeviceDto;
import cn.com.meldarix.android.presentation.model.dto.SpecialListDto;
import cn.com.meldarix.android.util.VolleyHelper;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine's requests round-trip with the stand-in server, and the framing they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestEngineTest {

    private Application app;
    private HttpRequestEngine engine;
    /**
     * The success and error listeners both append here, so one test's replies queue up in arrival
     * order and reply() takes the oldest first.
     */
    private final List<Object> replies = new ArrayList<>();

    @Before
    public void setUp() {
        // Starting the server also drops the engine and Volley singletons, so the engine fetched
        // next runs on a fresh request queue for this test.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        engine = HttpRequestEngine.getInstance(app);
    }

    @SuppressWarnings("unchecked")
    private <T> T reply() {
        // Runs the main looper until a listener has added something. A VolleyError becomes a test
        // failure, and anything else is cast to whatever type the caller assigns.
        Idle.until(() -> !replies.isEmpty());
        Object reply = replies.remove(0);
        if (reply instanceof VolleyError) {
            throw new AssertionError(reply);
        }
        return (T) reply;
    }

    @Test
    public void beanReplyFillsItsDto() {
        engine.startHomeIndexRequest(replies::add, replies::add);
        HttpBeanResponse<HomeIndexDto> response = reply();

        assertTrue(response.isSuccess());
        HomeIndexDto dto = response.getDto();
        List<String> types = new ArrayList<>();
        for (FocusDto focus : dto.focus) {
            types.add(focus.type);
        }
        assertTrue(types.contains("1") && types.contains("2"));
        // A focus image must start with the service url, with "/service/receive" swapped for
        // "/images/".
        assertTrue(dto.focus.get(0).image.startsWith(HttpServerConfig.url.replace("/service/receive", "/images/")));
        assertTrue(dto.article.size() >= 3 && !dto.dynamic1.isEmpty() && !dto.dynamic2.isEmpty());
        assertEquals(5, dto.h5url.size());
        assertTrue(dto.h5url.get(4).url.startsWith("http://"));
    }

    @Test
    public void listReplyCarriesItsItemsAndPage() {
        engine.startSpecialListRequest("2", "10", replies::add, replies::add);
        HttpListResponse<SpecialListDto> response = reply();

        assertTrue(response.isSuccess());
        // 21 records at 10 per page make 3 pages, and page 2 starts at the 11th record, so its
        // first id is 11.
        assertEquals(10, response.getList().size());
        assertEquals(11, response.getList().get(0).getId());
        assertEquals(3, response.getPageCount());
        assertEquals(21, response.getRecordCount());
        assertEquals(10, response.getPerPageRecord());
        assertEquals(2, response.getCurrentPage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void htmlReplyIsUnpackedIntoTheCacheWithItsDetail() throws Exception {
        // The detail's page files are unpacked into the cache before the listener gets the reply,
        // so the start page can be checked at once.
        engine.startSpecialDetailRequest("1", replies::add, replies::add);
        HttpHtmlResponse<DetailDto> response = reply();

        assertTrue(response.isSuccess());
        // the folder is named by the MD5 of the interface number and the string parameters
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("60021".getBytes())));
        File root = new File(app.getCacheDir(), "others/" + md5);
        assertEquals("file://" + root.getPath(), response.getHtmlRootPath());
        DetailDto dto = response.getDto();
        assertTrue(new File(root, dto.data.startpage).isFile());
        assertEquals("http://pages.example/apph5/special-1.html", dto.share.share_url);

        // the response and its detail, files included, go through Java serialization whole
        dto.files = new ArrayList<>(List.of(new FileDescription()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(response);
        // Reading the written bytes back must give the same start page and share link, and the one
        // file entry.
        DetailDto read = ((HttpHtmlResponse<DetailDto>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()).getDto();
        assertEquals(dto.data.startpage, read.data.startpage);
        assertEquals(dto.share.share_url, read.share.share_url);
        assertEquals(1, read.files.size());
    }

    @Test
    public void errorStatusesReachTheListenerAsNotSuccessful() {
        // Three kinds of failure: an unknown phone number, an unknown detail id, and an interface
        // number the server does not serve, which is put straight onto the Volley queue past the
        // engine.
        engine.startDispatchRequest("10000000000", replies::add, replies::add);
        HttpBeanResponse<?> unknownPhone = reply();
        engine.startFocusDetailRequest("99", replies::add, replies::add);
        HttpHtmlResponse<?> unknownDetail = reply();
        VolleyHelper.getInstance(app).getRequestQueue().add(new HttpBeanRequest<RegisterDeviceDto>(HttpServerConfig.url,
                new HttpRequestDataWrapper(9999), replies::add, replies::add));
        HttpBeanResponse<?> unknownInterface = reply();

        // Error statuses arrive through the success listener as responses, not as VolleyError,
        // since reply() would fail on one; each one carries code 404.
        for (HttpResponse response : new HttpResponse[]{unknownPhone, unknownDetail, unknownInterface}) {
            assertFalse(response.isSuccess());
            assertEquals(404, response.getErrorCode());
        }
        assertTrue(unknownPhone.getMessage().contains("10000000000"));
        assertNull(unknownPhone.getDto());
        assertNull(unknownDetail.getHtmlRootPath());
        assertTrue(unknownInterface.getMessage().contains("9999"));
    }

    @Test
    public void cachedListLeavesItsResponseInTheOthersCache() throws Exception {
        // The cached copy of interface 6001 is expected at others/6001 in the cache folder.
        File cached = new File(app.getCacheDir(), "others/6001");
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(6001);
        wrapper.addParameter("pn", "3");
        wrapper.addParameter("ps", "10");
        HttpListRequest<SpecialListDto> request = new HttpListRequest<>(HttpServerConfig.url, wrapper, replies::add, replies::add);
        request.setReflectClass(SpecialListDto.class);
        request.setCached(true);
        VolleyHelper.getInstance(app).getRequestQueue().add(request);
        reply();

        Object[] read = new Object[1];
        // The file can still be unwritten when the reply is delivered, so reading is retried until
        // a whole object deserializes.
        Idle.until(() -> {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cached))) {
                read[0] = in.readObject();
                return true;
            } catch (Exception notYetWritten) {
                return false;
            }
        });
        HttpListResponse<?> response = (HttpListResponse<?>) read[0];
        // Page 3 at 10 per page of 21 records holds only the 21st record, hence one item.
        assertEquals(1, response.getList().size());
        assertEquals(3, response.getCurrentPage());
    }

    @Test
    public void requestFramingAndGzipPast128Bytes() throws Exception {
        HttpRequestDataWrapper wrapper = new HttpRequestDataWrapper(6001);
        wrapper.addParameter("pn", "1");
        wrapper.addParameter("ps", "10");
        byte[] data = wrapper.generateRequestData();
        RequestFrame frame = RequestFrame.read(data);

        assertEquals(0x55, frame.tag);
        assertEquals(1, frame.version);
        assertEquals(1, frame.count);
        assertEquals(1, frame.requestId);
        assertEquals(data.length, frame.dataLength);
        assertArrayEquals(new byte[4], frame.commonReserved);
        assertEquals(1, frame.commonGzip); // the common parameters run past 128 bytes
        assertEquals("GSB002A01200", new JSONObject(frame.common).getString("CP_PRT"));
        assertEquals(0, frame.subId);
        assertEquals(6001, frame.interfaceId);
        assertEquals(20 + frame.textLength, frame.bizDataLength);
        assertArrayEquals(new byte[6], frame.bizReserved);
        assertEquals(0, frame.textGzip);
        // This short text goes without gzip, and its parameters come out in the order they were
        // added.
        assertEquals("{\"pn\":\"1\",\"ps\":\"10\"}", frame.text);

        // "password" + DES of 119 JSON bytes is 128 bytes and stays plain; one byte more is gzip'ed
        for (int length = 111; length <= 112; length++) {
            HttpRequestDataWrapper text = new HttpRequestDataWrapper(1002);
            // The JSON text is the 8 bytes of {"k":""} plus the value: 111 gives 119 bytes and 112
            // gives 120.
            text.addParameter("k", "x".repeat(length));
            RequestFrame framed = RequestFrame.read(text.generateRequestData());
            // PKCS5 always pads, so 119 bytes pad to 120 while 120 bytes gain a full block and
            // reach 128. With the 8-byte prefix, that is 128 bytes against 136, and only 136
            // passes the limit.
            assertEquals(length == 112 ? 1 : 0, framed.textGzip);
            assertEquals("{\"k\":\"" + "x".repeat(length) + "\"}", framed.text);
        }
    }

    @Test
    public void responseFramingAndGzipFromTheServer() throws Exception {
        HttpRequestDataWrapper home = new HttpRequestDataWrapper(7001);
        // Interface 7001 is sent without parameters, and its raw reply is parsed by the bean
        // request's parser.
        HttpResponseDes des = parse(home);
        assertEquals(7001, des.mBizInterfaceNo);
        assertEquals(1, des.mBizCompressionFlag); // the long index text comes gzip'ed
        assertEquals(0, new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(des.mBizTextData))
                .readAllBytes(), "UTF-8")).getJSONObject("status").getInt("code"));

        // a gzip'ed request text reaches the server whole; the short reply comes plain
        HttpRequestDataWrapper register = new HttpRequestDataWrapper(1002);
        // 200 characters push the request text past the 128-byte limit, so the request is gzip'ed
        // on the way out.
        register.addParameter("device_token", "t".repeat(200));
        des = parse(register);
        assertEquals(0, des.mBizCompressionFlag);
        assertTrue(new JSONObject(new String(des.mBizTextData, "UTF-8")).getJSONObject("data").has("group"));

        HttpRequestDataWrapper detail = new HttpRequestDataWrapper(8001);
        detail.addParameter("id", "2");
        des = parse(detail);
        // A detail reply holds the text followed by binary data, and its total length covers both.
        assertEquals(des.mBizTextDataLength + des.mBizBinaryData.length, des.mBizDataLength);
        // "PK" opens a zip archive, so the binary part is a zip.
        assertEquals("PK", new String(des.mBizBinaryData, 0, 2, "US-ASCII"));
    }

    private static HttpResponseDes parse(HttpRequestDataWrapper wrapper) throws Exception {
        // Posting the frame directly skips Volley and its main-looper delivery, so no Idle wait is
        // needed.
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpServerConfig.url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(wrapper.generateRequestData());
        byte[] reply = connection.getInputStream().readAllBytes();
        // This bean request is made only for its parser; it is never queued, so its listeners can
        // be null.
        return new HttpBeanRequest<RegisterDeviceDto>(HttpServerConfig.url, wrapper, null, null)
                .parseHttpResponse(new NetworkResponse(reply));
    }
}
