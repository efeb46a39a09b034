/*
 * Static helpers that send the user out of the app or show small dialogs: store pages, rating,
 * email, sharing, a rating dialog and a promotional dialog. Most methods build a VIEW or SEND
 * intent from a string resource plus the package name and start it at once. reviewApp and
 * handleReviewResult form a two-step chain. The first builds a request object and registers
 * handleReviewResult as its completion listener. The second either completes a flow object at once
 * or starts PlayCoreDialogWrapperActivity, then attaches toast listeners to that flow.
 */
package com.galtario.muftimenklectures.AdNetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import c8.o_2;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.R;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import e8.b_2;
import e8.i_2;

import h8.a_2;
import h8.e_2;
import h8.h_2;
import h8.m_2;
import h8.p_2;
import h8.q;

import utils.PreferenceHelper;

import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Picasso;

public final class AppActions {
    /**
     * The argument is cast to MainActivity, so passing any other Activity throws
     * ClassCastException before checkUpdate runs.
     */
    public static void checkUpdateApp(Activity activity) {
        ((MainActivity) activity).checkUpdate();
    }

    public static void moreApp(Context context) {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=".concat(context.getResources().getString(R.string.more_app)))));
    }

    /**
     * The market scheme is tried first. When no installed app handles it, startActivity throws
     * ActivityNotFoundException and the same package id is opened as an https store page instead.
     */
    public static void rateApp(Context context) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Builds the review request and registers handleReviewResult as its completion listener and a
     * toast as its failure listener. context must be the launching Activity, because
     * handleReviewResult reads its window and starts an activity from it.
     */
    public static void reviewApp(final Activity context) {
        // Create Manager
        Context appContext = context.getApplicationContext();
        // The application context is used unless getApplicationContext returns null, in which case
        // the activity itself is used.
        if (appContext == null) {
            appContext = context;
        }
        final e8.f_2 manager = new e8.f_2(new i_2(appContext));
        // Request
        i_2 service = manager.a;
        c8.e_2 logger = i_2.c;
        logger.d("requestInAppReview (%s)", new Object[]{service.b});
        o_2 connection = service.a;
        q request;
        if (connection == null) {
            // Play Store missing: the request fails at once
            logger.b("Play Store app is either not installed or not the official version");
            e8.a_2 error = new e8.a_2();
            request = new q<>();
            // Completion is recorded while holding the lock in request.a. request.c marks the
            // object done, so completing it a second time throws instead of overwriting request.e.
            synchronized (request.a) {
                if (request.c) {
                    throw new IllegalStateException("Task is already complete");
                }
                request.c = true;
                request.e = error;
            }
            // This call happens only after the synchronized block ends, so it does not hold
            // request.a.
            request.b.b(request);
        } else {
            m_2 source = new m_2();
            // connection.b receives an e8.g_2 built from service and source, and request is then
            // taken from source.a. Either branch therefore leaves a q in request to attach the
            // listeners below to.
            connection.b(new e8.g_2(service, source, source), source);
            request = source.a;
        }
        p_2 executor = h8.f_2.a;
        // Handle Result on Success
        request.b.a(new h_2(executor, (a_2<ReviewInfo>) task -> handleReviewResult(manager, context, task)));
        request.f();
        // Handle Fail
        request.a(executor, new h8.b_2() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(context, "In-App Request Failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing unless result.d() is true. manager is cast to e8.f_2, which is what reviewApp
     * passes; any other b_2 would throw ClassCastException.
     */
    private static void handleReviewResult(b_2 manager, final Activity context, e_2<ReviewInfo> result) {
        if (result.d()) {
            ReviewInfo reviewInfo = result.c();
            e8.f_2 reviewManager = (e8.f_2) manager;
            q flow;
            // When reviewInfo.c() is true, flow is completed with a null value and no activity
            // starts. Otherwise the wrapper activity is launched and flow comes from source.a, so
            // the same two listeners attach in both cases.
            if (reviewInfo.c()) {
                // Nothing to show: the flow completes at once
                flow = new q<>();
                synchronized (flow.a) {
                    if (flow.c) {
                        throw new IllegalStateException("Task is already complete");
                    }
                    flow.c = true;
                    flow.d = null;
                }
                flow.b.b(flow);
            } else {
                Intent intent = new Intent(context, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // window_flags copies the current system UI visibility of this activity's decor
                // view into the wrapper activity's extras.
                intent.putExtra("window_flags", context.getWindow().getDecorView().getWindowSystemUiVisibility());
                m_2 source = new m_2();
                // The receiver wraps reviewManager.b and the same source whose source.a becomes
                // flow below.
                intent.putExtra("result_receiver", new e8.e_2(reviewManager.b, source));
                context.startActivity(intent);
                flow = source.a;
            }
            p_2 executor = h8.f_2.a;
            // Handle Dialog Fail
            flow.a(executor, new h8.b_2() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(context, "Rating Failed", Toast.LENGTH_SHORT).show();
                }
            });
            // Handle Dialog Done
            flow.b.a(new h_2(executor, new a_2<Void>() {
                @Override
                public void onComplete(@NonNull e_2<Void> task) {
                    Toast.makeText(context, "Review Completed, Thank You!", Toast.LENGTH_SHORT).show();
                }
            }));
            flow.f();
        }
    }

    /**
     * Builds a plain-text SEND intent addressed to the email string resource, with the package
     * name as subject. The intent is pinned to a matching mail activity when one is found.
     */
    public static void sendApp(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{context.getResources().getString(R.string.email)});
        intent.putExtra("android.intent.extra.SUBJECT", context.getPackageName());
        intent.setType("text/plain");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(intent, 0);
        int i = 0;
        ResolveInfo flaw = null;
        // Every resolved activity is checked, and a later match overwrites an earlier one. So the
        // last activity whose package ends in ".gm", or whose lower-cased class name contains
        // "gmail", wins. Example: with three results where the first and third match, the third is
        // used.
        while (true) {
            if (i < activitiesList.size()) {
                ResolveInfo info = activitiesList.get(i);
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase(Locale.getDefault()).contains("gmail")) {
                    flaw = info;
                }
                i++;
            } else {
                break;
            }
        }
        // With no match the intent stays implicit, and resolving it is left to the system.
        if (flaw != null) {
            intent.setClassName(flaw.activityInfo.packageName, flaw.activityInfo.name);
        }
        context.startActivity(intent);
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent();
        share.setAction("android.intent.action.SEND");
        // The shared text is the notifshare string, a colon and this package's store URL.
        // createChooser makes the user pick a target each time, under the title "Share now".
        share.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.notifshare) + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        share.setType("text/plain");
        activity.startActivity(Intent.createChooser(share, "Share now"));
    }

    public static void showDialog(final Activity activity, String message) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rating, (ViewGroup) null);
        TextView textView = (TextView) view.findViewById(R.id.message_dialog);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rantingBar);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_submit);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.close_dialog);
        textView.setText(message);
        // The rating bar starts at 5.
        ratingBar.setRating(5);
        // The close area both dismisses the dialog and finishes the activity. The submit image
        // only calls rateApp and leaves the dialog open.
        linearLayout.setOnClickListener(v -> {
            dialog.dismiss();
            activity.finish();
        });
        imageView.setOnClickListener(v -> AppActions.rateApp(activity));
        dialog.setView(view);
        dialog.show();
    }

    public static void showPromoAds(final Activity activity, final String message, String imageURL, final String dataURL) {
        final Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_promo, (ViewGroup) null);
        TextView textView = (TextView) view.findViewById(R.id.message_promo);
        LinearLayoutCompat llInstall = (LinearLayoutCompat) view.findViewById(R.id.installNow);
        RoundedImageView promoImage = (RoundedImageView) view.findViewById(R.id.imgPromo);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.close_dialog);
        dialog.setContentView(view);
        textView.setText(message);
        // Closing stores MainActivity.dataID under the "promo" key before dismissing. The install
        // area instead opens dataURL in a VIEW intent and leaves the dialog showing.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceHelper.saveInteger("promo", MainActivity.dataID, activity);
                dialog.dismiss();
            }
        });
        Picasso.get().load(imageURL).placeholder(R.drawable.ic_account_circle_black_24dp).into(promoImage);
        llInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(dataURL)));
            }
        });
        // Copies the dialog window's current attributes and changes only width and height to -2,
        // which is WRAP_CONTENT, so the window fits the inflated layout. The transparent
        // background set below leaves only the layout's own drawing visible.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = -2;
        layoutParams.height = -2;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
