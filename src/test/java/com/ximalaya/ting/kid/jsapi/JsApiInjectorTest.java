package com.ximalaya.ting.kid.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Web pages' native modules: each registered module is exposed to the page under its name, and
 * its answers come back as javascript: calls whose arguments are escaped, so text from a record
 * or an album can't close the string and run as script in the page.
 */
public class JsApiInjectorTest {

    public static class MediaProbe extends JsApi.Module {
        @Override
        public String name() {
            return "media";
        }
    }

    @Test
    public void moduleIsExposedAndAnswersWithEscapedArguments() {
        List<String> page = new ArrayList<>();
        List<JsApi.Module> exposed = new ArrayList<>();
        JsApi.WebContainer container = new JsApi.WebContainer() {
            @Override
            public void addJavascriptInterface(JsApi.Module module, String name) {
                exposed.add(module);
                page.add("window." + name);
            }

            @Override
            public void loadUrl(String url) {
                page.add(url);
            }
        };
        JsApiImpl.INSTANCE.register(MediaProbe.class);
        JsApiImpl.INSTANCE.register(MediaProbe.class);

        JsApiImpl.INSTANCE.attach(container);
        exposed.get(0).invokeJsCallback("onDone", "a');alert(1);//\n\\", null, 3);

        assertEquals(1, exposed.size());
        assertSame(container, exposed.get(0).webContainer);
        assertEquals(List.of("window.media",
                "javascript:window.mediaCallback.onDone('a\\u0027);alert(1);//\\u000a\\u005c','','3')"), page);
    }
}
