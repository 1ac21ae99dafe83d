/*
 * Forwards the face-detect pattern view's start, sound-toggle and close events to the owning
 * SimpleFaceDetectActivity, reading and writing that activity's fields directly. A sound toggle
 * mutes or unmutes the activity's sound player, records whether the media volume was zero, and
 * stores the choice under "key_sound_state" as "true" or "false". Closing either pauses detection
 * and shows alert 10020, or sends response 202 and finishes the activity.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import com.alipay.mobile.security.faceauth.ui.bank.component.SimpleFaceDetectPattern;
import com.norriria.android.hotspot.Hack;

final class ActivityClickListener implements SimpleFaceDetectPattern.OnClickListener {
    final SimpleFaceDetectActivity activity;

    ActivityClickListener(SimpleFaceDetectActivity simpleFaceDetectActivity) {
        this.activity = simpleFaceDetectActivity;
        Class<Hack> hackClass = Hack.class;
    }

    @Override // com.alipay.mobile.security.faceauth.ui.bank.component.SimpleFaceDetectPattern.OnClickListener
    public final void onStart() {
        this.activity.onStartDetect();
    }

    @Override // com.alipay.mobile.security.faceauth.ui.bank.component.SimpleFaceDetectPattern.OnClickListener
    public final void onSoundChanged(boolean z) {
        boolean z2 = true;
        // Sound on (z true) unmutes the player, and sound off mutes it.
        this.activity.mSoundPlayer.setMute(!z);
        if (z) {
            SimpleFaceDetectActivity simpleFaceDetectActivity = this.activity;
            // getStreamVolume(3) reads the media stream volume; z2 stays true only when that
            // volume is 0, so mVolumeWasZero records a silent stream at the moment sound is
            // switched on.
            if (this.activity.mAudioManager.getStreamVolume(3) != 0) {
                z2 = false;
            }
            simpleFaceDetectActivity.mVolumeWasZero = z2;
            if (this.activity.mVolumeWasZero) {
                // Ringer mode 2 is normal mode, and it is set only when the media volume was found
                // at zero.
                this.activity.mAudioManager.setRingerMode(2);
            }
            this.activity.mBioStoreService.store("key_sound_state", "true");
        } else {
            this.activity.mBioStoreService.store("key_sound_state", "false");
        }
    }

    @Override // com.alipay.mobile.security.faceauth.ui.bank.component.SimpleFaceDetectPattern.OnClickListener
    public final void onClosing() {
        // While detection runs, the workspace is paused before the alert is shown;
        // mFaceDetectWorkspace may be null, so it is checked first.
        if (this.activity.mDetecting) {
            if (this.activity.mFaceDetectWorkspace != null) {
                this.activity.mFaceDetectWorkspace.pause();
            }
            this.activity.showAlertDialog(10020);
            return;
        }
        // When not detecting, the response is sent before finish() closes the activity.
        this.activity.sendResponse(202);
        this.activity.finish();
    }
}
