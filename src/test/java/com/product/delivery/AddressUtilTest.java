/*
 * A Robolectric test of AddressUtil against a local server that TestSupport starts before each
 * test and stops after it. AddressUtil answers through this class's listener methods, which store
 * the results in fields. Each test polls with TestSupport.waitUntil until the matching field is
 * set, then asserts on it.
 */
package com.product.delivery;

import com.product.delivery.utils.AddressUtil;
import com.product.delivery.utils.OnAddressFindListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.List;

import se.walkercrou.places.Place;
import se.walkercrou.places.Prediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The custom runner changes only how classes are loaded; setup and test execution stay as in
 * RobolectricTestRunner.
 */
@RunWith(AddressUtilTest.Runner.class)
public class AddressUtilTest implements OnAddressFindListener {

    /**
     * android-all holds an old copy of some org.apache.http classes; the Places library needs
     * httpclient 4.5's own, so this sandbox takes that package from the class path. (The class
     * named too keeps this sandbox apart: Robolectric's cache tells them apart by classes alone.)
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Builds on the default configuration and adds two exclusions, one for a whole package
            // prefix and one for a single class, both loaded from the test class path instead of
            // the sandbox.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.")
                    .doNotAcquireClass("org.apache.http.conn.ssl.AllowAllHostnameVerifier").build();
        }
    }

    private List<Prediction> predictions;
    private Place place;
    /**
     * Tracked apart from place because a null place is itself a valid answer; waiting on place !=
     * null would never see it.
     */
    private boolean placeAnswered;

    @Before
    public void setUp() throws Exception {
        // Every test gets its own server. @After runs even when an assertion fails, so the server
        // is always stopped.
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Override
    public void OnAddressFind(List<Prediction> tempData) {
        predictions = tempData;
    }

    @Override
    public void OnPlaceDetail(Place place) {
        this.place = place;
        placeAnswered = true;
    }

    @Test
    public void findsPredictionsForATermThenThePlaceOfOne() {
        AddressUtil util = new AddressUtil(RuntimeEnvironment.getApplication(), this);
        util.findAddress("paddington");
        // predictions stays null until the callback runs, so the wait ends on any answer, an empty
        // list included.
        TestSupport.waitUntil(() -> predictions != null);
        assertEquals(1, predictions.size());
        assertEquals("Paddington, Praed Street, London W2 1HQ", predictions.get(0).getDescription());

        util.findPlaceDetail(predictions.get(0).getPlaceId());
        TestSupport.waitUntil(() -> placeAnswered);
        assertEquals("Paddington", place.getName());
        // The 1e-6 delta allows only floating-point rounding around 51.5154.
        assertEquals(51.5154, place.getLatitude(), 1e-6);
    }

    @Test
    public void anUnknownPlaceGivesNoPlace() {
        // The test expects an id the server does not know to reach OnPlaceDetail with null, not to
        // be left unanswered.
        new AddressUtil(RuntimeEnvironment.getApplication(), this).findPlaceDetail("no-such-place");
        TestSupport.waitUntil(() -> placeAnswered);
        assertNull(place);
    }
}
