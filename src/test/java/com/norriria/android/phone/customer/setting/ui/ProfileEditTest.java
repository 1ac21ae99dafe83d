package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ImageService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private GatewayServer gateway;
    private GatewayServer.Customer customer;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
        app = RuntimeEnvironment.getApplication();
        customer = gateway.getState().addCustomer("13800000027", "韩二七");
        AccountTestSupport.signIn(customer);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private UserInfoActivity openUserInfo() throws Exception {
        assertTrue(Nav.from(app).toUri("mybank://setting/userInfo"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final MYTableView name = info.findViewById(R.id.activity_user_info_tableview_real_name);
        await(() -> "韩二七".equals(String.valueOf(name.getRightText())));
        return info;
    }

    /** Signature: the security page opens the editor with the current signature, + & # % and all; the new one is stored. */
    @Test
    public void editsSignature() throws Exception {
        SecurityManageActivity security = Robolectric.buildActivity(SecurityManageActivity.class,
                new Intent(app, SecurityManageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        security.findViewById(R.id.activity_security_manage_tableview_signature).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalizedSignatureActivity.class.getName(), intent.getComponent().getClassName());
        PersonalizedSignatureActivity edit = Robolectric.buildActivity(PersonalizedSignatureActivity.class, intent).setup().get();
        EditText text = edit.findViewById(R.id.et_signature);
        text.setText("A+B&C #1 100%");
        assertEquals("2", ((TextView) edit.findViewById(R.id.tv_count_down)).getText().toString());
        ((MYTitleBar) edit.findViewById(R.id.activity_security_manage_title_bar)).getGenericButton().performClick();
        await(edit::isFinishing);
        assertEquals("A+B&C #1 100%", AccountHandlers.profileValue(gateway, customer, "personalizedSignature"));

        // Opened again from the security page, the editor starts from the stored signature.
        SecurityManageActivity again = Robolectric.buildActivity(SecurityManageActivity.class,
                new Intent(app, SecurityManageActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The page reads the user info in the background; until then the row opens the editor empty.
        final Intent[] opened = new Intent[1];
        await(() -> {
            again.findViewById(R.id.activity_security_manage_tableview_signature).performClick();
            opened[0] = shadowOf(app).getNextStartedActivity();
            return opened[0].getData().getQueryParameter("signature") != null;
        });
        PersonalizedSignatureActivity second = Robolectric.buildActivity(PersonalizedSignatureActivity.class, opened[0]).setup().get();
        assertEquals("A+B&C #1 100%", ((EditText) second.findViewById(R.id.et_signature)).getText().toString());
    }

    /** Occupation: picked on the list opened from user info, sent when leaving the list. */
    @Test
    public void editsOccupation() throws Exception {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.activity_user_info_occupation).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(OccupationActivity.class.getName(), intent.getComponent().getClassName());
        OccupationActivity occupation = Robolectric.buildActivity(OccupationActivity.class, intent).setup().get();
        RecyclerView list = occupation.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        occupation.onBackPressed();
        await(occupation::isFinishing);
        assertEquals("B", AccountHandlers.profileValue(gateway, customer, "industryType"));
    }

    /** Head image: a picture picked from the album is uploaded and becomes the customer's head image. */
    @Test
    public void changesHeadImage() throws Exception {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.activity_user_info_headview_user_head).performClick();
        ChangeImageActivity change = Robolectric.buildActivity(ChangeImageActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        change.findViewById(R.id.activity_change_image_tableview_pictures).performClick();

        File picture = new File(app.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // What the crop page hands back.
        Bundle result = new Bundle();
        result.putBoolean("isSuccess", true);
        result.putString("ImagePath", picture.getPath());
        ((ImageService) ServiceManager.findServiceByInterface(ImageService.class.getName())).doCallBack(result, null);
        await(() -> AccountHandlers.profileValue(gateway, customer, "headImageUrl") != null);
        assertTrue(AccountHandlers.profileValue(gateway, customer, "headImageUrl").endsWith(".jpg"));
    }
}
