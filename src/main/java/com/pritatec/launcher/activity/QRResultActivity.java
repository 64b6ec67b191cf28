package com.pritatec.launcher.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.util.UrlUtil;

import java.io.UnsupportedEncodingException;

public class QRResultActivity extends BaseActivity implements View.OnClickListener {
    private ClipboardManager clipboardManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_result);

        Bundle bundle = this.getIntent().getExtras();//得到传过来的bundle
        TextView result = (TextView) findViewById(R.id.qrcode_result);
        Button copyButton = (Button) findViewById(R.id.qrcode_result_copy);
        Button openUrl = (Button) findViewById(R.id.qrcode_result_openUrl);
        Button backBtn = (Button) findViewById(R.id.button_back);

        backBtn.setOnClickListener(this);

        String resultTemp = bundle.getString("result");
        String resultStr = decodeResult(resultTemp);
        String url = UrlUtil.extractUrl(resultStr);
        if (!TextUtils.isEmpty(url)) {
            openUrl.setVisibility(View.VISIBLE);
        } else {
            openUrl.setVisibility(View.GONE);
        }

        if (resultStr != null) {
            result.setText(resultStr);
        }
        copyButton.setOnClickListener(this);
        copyButton.setTag(resultStr);

        openUrl.setOnClickListener(this);
        openUrl.setTag(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qrcode_result_copy:
                copyToClipboard((String) v.getTag());
                ToastUtil.showToastRes(this, R.string.copy_has_text).show();
                finish();
                break;
            case R.id.button_back:
                this.finish();
                break;
            case R.id.qrcode_result_openUrl:
                String url = (String) v.getTag();
                Intent intent = new Intent(this, BroswerResultActivity.class);
                intent.putExtra("URL", url);
                this.startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void copyToClipboard(String content) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData simpleClipData = ClipData.newPlainText("simple text", content);
        clipboardManager.setPrimaryClip(simpleClipData);
    }

    // 先按UTF-8解码, 若结果含乱码字符且原文不含替换字符, 再按GB2312解码
    private String decodeResult(String result) {
        String strRet = "";
        String encodeStr = "";
        try {
            encodeStr = new String(result.getBytes("ISO-8859-1"), "UTF-8");
            boolean bValid = isValidText(encodeStr);
            if (!containsReplacementChar(result) && !bValid) {
                strRet = new String(result.getBytes("ISO-8859-1"), "GB2312");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if ("".equals(strRet)) {
            strRet = encodeStr;
        }
        return strRet;
    }

    /**
     * 特殊的乱码情况分析
     *
     * @param result
     * @return 不含U+FFFD或U+FFFF字符则返回true, 否则返回false;
     */
    public boolean isValidText(String result) {
        char[] resultChar = result.toCharArray();
        boolean bFlag = true;
        for (int i = 0; i < resultChar.length; i++) {
            boolean bNormal = (resultChar[i] >= '\u0000' && resultChar[i] < '\uFFFD');
            boolean bUnKnown = (resultChar[i] > '\uFFFD' && resultChar[i] < '\uFFFF');
            if (bNormal || bUnKnown) {
                bFlag = true;
            } else {
                bFlag = false;
                break;
            }
        }
        return bFlag;
    }

    // U+FFFD的UTF-8字节按ISO-8859-1解读后的形式
    public boolean containsReplacementChar(String result) {
        if (result.contains("ï¿½"))
            return true;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
}
