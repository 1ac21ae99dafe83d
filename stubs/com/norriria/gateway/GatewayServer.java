// Stand-in for the bank's mobile gateway (the server behind "gateway_url"), which can't be had here.
// A plain HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers the app's RPC calls from a small
// in-memory state: customers, their cards with balances, and transactions.
//
// Wire format (what the mrpc core stand-in sends, see com.alipay.android.phone.mrpc.core.HttpCaller):
//   POST <any path>, form body operationType=<op>&requestData=<the call's arguments as a JSON array>&...,
//   header Operation-Type: <op>; the caller's role id comes in header "userId".
//   Reply: {"resultStatus":1000,"result":{...}}; a gateway error is {"resultStatus":<code>,"memo":"..."}
//   (2000 = no session, 3001 = request arguments missing); business failures are results with success=false.
//
// Start it:  GatewayServer gw = GatewayServer.start(0);   // 0 = any free port; gw.getUrl() = http://127.0.0.1:PORT/mgw.htm
//            ... gw.stop();
//   or from a shell: java -cp <classes+fastjson> com.norriria.gateway.GatewayServer [port]   (prints gateway_url=...)
// Point the app at it: after ServiceLoader ran,
//   ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName())).getConfig().getRpcParams().setGwUrl(gw.getUrl());
//   (and the same for AlipayRpcService). The app's GatewayConfig reads RpcParams.getGwUrl() on every call.
// Seed data (state, not answers): gw.getState().addCustomer(mobileNo, name) returns the Customer;
//   gw.getState().openCard(customer, "1000.00") gives it a card with that balance;
//   gw.getState().deposit(card, "50.00", payerName) pays money in from outside (a recorded movement).
//   gw.getState().record(card, BillKindHandlers.Kind.PURCHASE, "200.00", fundName, fundCode) holds a record of a bill
//   kind (merchant payment, remittance, fund, interest, card square, compulsory deduction) and moves the balance.
//
// ADDING AN OPERATION (other areas): put one line in the map below, in the block of your area, e.g.
//   HANDLERS.put("mybank.x.Facade.method", call -> { JSONObject req = call.arg(0); ...; return ok(); });
// A handler gets a Call (operation type, arguments as JSON, headers, the shared State, call.customer() for the
// signed-in caller) and returns the "result" object: a JSONObject (use ok() for {"success":true} and put the
// result model's fields by their Java field names) or any bean fastjson can write. Throw GatewayError(code, memo)
// for a gateway-level error. An operation with no handler answers success with the request's own values.
package com.norriria.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

public class GatewayServer {
    public static final int RESULT_STATUS_SUCCESS = 1000;
    public static final int RESULT_STATUS_NO_SESSION = 2000;
    public static final int RESULT_STATUS_BAD_REQUEST = 3001;

    /** Answers one operation type. */
    public interface Handler {
        Object handle(Call call);
    }

    /** A gateway-level error: the reply carries this resultStatus instead of 1000. */
    public static class GatewayError extends RuntimeException {
        public final int resultStatus;

        public GatewayError(int resultStatus, String memo) {
            super(memo);
            this.resultStatus = resultStatus;
        }
    }

    /** Operation type -> handler. Add yours in the block of your area. */
    static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

    static {
        // ---- area account: sign-in and registration ----
        HANDLERS.put("alipay.fc.customer.auth.login2V2", GatewayServer::login);
        HANDLERS.put("alipay.fc.customer.auth.fakeLogin", GatewayServer::fakeLogin);
        HANDLERS.put("alipay.fc.customer.auth.autoLogin", GatewayServer::autoLogin);
        HANDLERS.put("alipay.fc.customer.auth.logout", AccountHandlers::logout);
        HANDLERS.put("alipay.fc.customer.register.registerInfoChange", AccountHandlers::registerInfoChange);
        HANDLERS.put("alipay.fc.customer.bindcard.queryBindedCardList", AccountHandlers::queryBindedCardList);
        HANDLERS.put("alipay.fc.customer.bindcard.unbindCard", AccountHandlers::unbindCard);
        HANDLERS.put("alipay.fc.customer.bindcard.thirdpartverify.signAgreement", BindCardAgreementHandlers::signAgreement);
        HANDLERS.put("alipay.fc.customer.customerService.lockCustomer", AccountHandlers::lockCustomer);
        HANDLERS.put("alipay.fc.customer.customerService.unlockCustomerByFace", AccountHandlers::unlockCustomerByFace);
        HANDLERS.put("alipay.fc.customer.customerService.unlockCustomerByBisIDCard", UnlockHandlers::unlockCustomerByBisIDCard);
        HANDLERS.put("alipay.fc.customer.common.sendSmsCode", LoginCheckHandlers::sendSmsCode);
        HANDLERS.put("alipay.fc.customer.common.validSmsCode", LoginCheckHandlers::validSmsCode);
        HANDLERS.put("alipay.fc.customer.qrcodeLogin.loginByQRCodeCheck", AccountHandlers::loginByQRCodeCheck);
        HANDLERS.put("alipay.fc.customer.qrcodeLogin.loginByQRCode", AccountHandlers::loginByQRCode);
        HANDLERS.put("alipay.fc.customer.qrcodeLogin.corporationOrderApprovalLoginCheck", AccountHandlers::corporationOrderApprovalLoginCheck);
        HANDLERS.put("alipay.fc.customer.qrcodeLogin.corporationOrderApprovalLogin", AccountHandlers::corporationOrderApprovalLogin);
        HANDLERS.put("alipay.fc.customer.login.generateAuthCode", AccountHandlers::generateAuthCode);
        HANDLERS.put("alipay.fc.customer.login.alipayLogin", AccountHandlers::alipayLogin);
        HANDLERS.put("alipay.fc.customer.login.fakeLogin", AccountHandlers::fakeLogin);
        HANDLERS.put("com.norriria.fccustprod.biz.register.prePermission", AlipayLoginHandlers::prePermission);
        HANDLERS.put("alipay.fc.customer.change.idv", AlipayLoginHandlers::changeIdv);
        HANDLERS.put("alipay.fc.customer.register.bindCard", AccountHandlers::bindCardStep);
        HANDLERS.put("com.norriria.bktipsprod.service.creditcard.mobilegw.CreditCardMobilegwService.routeConsult", AccountHandlers::routeConsult);
        HANDLERS.put("com.norriria.bktipsprod.service.creditcard.mobilegw.CreditCardMobilegwService.bindCard", AccountHandlers::bindCreditCard);
        HANDLERS.put("mybank.bkmycfg.userinfo.manage.gesturePassword", AccountHandlers::manageGesturePassword);
        HANDLERS.put("alipay.fc.customer.common.verifyGesturePassword", AccountHandlers::verifyGesturePassword);
        HANDLERS.put("mybank.bkmycfg.security.get.reservationstatus", AccountHandlers::getReservationStatus);
        HANDLERS.put("mybank.bkmycfg.security.get.accountstatus", AccountHandlers::getAccountStatus);
        HANDLERS.put("mybank.bkmycfg.security.get.certnostatus", AccountHandlers::getCertNoStatus);
        HANDLERS.put("alipay.fc.customer.certify.uploadFaceInfo", AccountHandlers::uploadFaceInfo);
        HANDLERS.put("alipay.fc.customer.certify.applyCertify", AccountHandlers::applyCertify);
        HANDLERS.put("mybank.bkmportal.certify.progress.query.v4", CertifyHandlers::queryCertifyProgress);
        HANDLERS.put("mybank.bkmycfg.userinfo.get.userinfo", AccountHandlers::getUserInfo);
        HANDLERS.put("mybank.bkmycfg.email.verify.email", AccountHandlers::verifyCertNo);
        HANDLERS.put("mybank.bkmycfg.send.sms", AccountHandlers::sendSms);
        HANDLERS.put("mybank.bkmycfg.verify.sms", AccountHandlers::verifySms);
        HANDLERS.put("mybank.bkmycfg.bind.email.v3", AccountHandlers::bindEmail);
        HANDLERS.put("mybank.bkmycfg.feedback.feedback", AccountHandlers::feedBack);
        HANDLERS.put("mybank.bkmycfg.feedback.upload.image", AccountHandlers::uploadFeedbackImage);
        HANDLERS.put("mybank.bkmycfg.userinfo.store.storeProfile", AccountHandlers::storeProfile);
        HANDLERS.put("mybank.bkmycfg.userinfo.modify.industryType", AccountHandlers::modifyIndustryType);
        HANDLERS.put("alipay.fc.customer.common.verifyCheck", AccountHandlers::verifyCheck);
        HANDLERS.put("alipay.fc.customer.common.addOrModifyClassification", AccountHandlers::addOrModifyClassification);
        HANDLERS.put("mybank.bkmycfg.userinfo.change.userheadimage", AccountHandlers::changeHeadImage);
        HANDLERS.put("alipay.fc.customer.register.register", AccountHandlers::register);
        // the rename page's steps (bizType CHANGE_CERT_NAME) go to RenameHandlers, the others to the registration
        HANDLERS.put("alipay.fc.customer.register.registerV2", call -> {
            Object renamed = RenameHandlers.step(call);
            return renamed != null ? renamed : AccountHandlers.register(call);
        });
        HANDLERS.put("alipay.fc.customer.common.queryCustomerSensitiveData", GatewayServer::queryCustomerSensitiveData);
        HANDLERS.put("mybank.bkmportal.personal.settings.query.get.index.v13", MyInfoHandlers::getMyInfo);
        HANDLERS.put("mybank.bkmportal.newest.query.get.index.v12", MyInfoHandlers::getUnLoginNews);
        // ---- area trans: balances, transfer out, bills ----
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.getTransferOutFormByPayeeAccount", GatewayServer::transferOutForm);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.getTransferOutFormByHistoryPayee", GatewayServer::transferOutForm);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.goConfirmTransferOut", GatewayServer::goConfirmTransferOut);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.doConfirmTransferOut", GatewayServer::doConfirmTransferOut);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.transferOut", GatewayServer::transferOut);
        HANDLERS.put("mybank.bkmportal.stmtquery.BillQueryFacade.queryBillList", GatewayServer::queryBillList);
        HANDLERS.put("mybank.bkmportal.TransferFacade.getTransferIndex", TransHandlers::getTransferIndex);
        HANDLERS.put("mybank.bkmportal.TransferFacade.transferCheckBefore", TransHandlers::transferCheckBefore);
        HANDLERS.put("mybank.bkmportal.TransferFacade.queryHistoryPayee", TransHandlers::queryHistoryPayee);
        HANDLERS.put("mybank.bkmportal.TransferFacade.removeHistoryPayee", TransHandlers::removeHistoryPayee);
        HANDLERS.put("mybank.bkmportal.stmtquery.WaterQueryFacade.queryWaterList", TransHandlers::queryWaterList);
        HANDLERS.put("mybank.bkmportal.stmtquery.BillDetailFacade.queryBillDetailView", TransHandlers::queryBillDetailView);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.getPayeeAccountForm", TransHandlers::getPayeeAccountForm);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.queryPayeeAccount", TransHandlers::queryPayeeAccount);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.queryPayeeAccountV2", TransHandlers::queryPayeeAccount);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.checkPayeeName", TransHandlers::checkPayeeName);
        HANDLERS.put("mybank.bkmportal.TransferOutFacade.checkBeforeTransferOut", TransHandlers::checkBeforeTransferOut);
        HANDLERS.put("mybank.bkmportal.transferQueryFacade.queryTransferOutApply", TransHandlers::queryTransferOutApply);
        HANDLERS.put("mybank.bkmportal.transferQueryFacade.queryTransferInApply", TransHandlers::queryTransferInApply);
        HANDLERS.put("alipay.fc.customer.bindcard.updateCardArrangement", TransHandlers::updateCardArrangement);
        HANDLERS.put("mybank.bkpaycore.limitagreement.query", TransHandlers::queryPayLimit);
        HANDLERS.put("mybank.bkpaycore.limitagreement.doConfirmLimitSave", TransHandlers::confirmPayLimit);
        HANDLERS.put("mybank.bkpaycore.limitagreement.save", TransHandlers::savePayLimit);
        HANDLERS.put("mybank.bktranscore.mobileLimitAgreementService.query", TransHandlers::queryTransLimit);
        HANDLERS.put("mybank.bktranscore.mobileLimitAgreementService.doConfirm", TransHandlers::confirmTransLimit);
        HANDLERS.put("mybank.bktranscore.mobileLimitAgreementService.save", TransHandlers::saveTransLimit);
        HANDLERS.put("mybank.bktranscore.mobilePageLoadService.transferPageLoad", TransHandlers::transferPageLoad);
        HANDLERS.put("mybank.bkmportal.TransferInFacade.getTranferForm", TransHandlers::getTransferInForm);
        HANDLERS.put("mybank.bkmportal.TransferInFacade.doConfirmTransferIn", TransHandlers::doConfirmTransferIn);
        HANDLERS.put("mybank.bkmportal.TransferInFacade.transferIn", TransHandlers::transferIn);
        HANDLERS.put("mybank.bkmportal.DirectAccountTransferOutFacade.getTransferOutForm", TransHandlers::getDirectTransferOutForm);
        HANDLERS.put("mybank.bkmportal.DirectAccountTransferOutFacade.checkBeforeTransfer", TransHandlers::checkBeforeDirectTransfer);
        HANDLERS.put("mybank.bkmportal.DirectAccountTransferOutFacade.goConfirm", TransHandlers::goConfirmDirectTransfer);
        HANDLERS.put("mybank.bkmportal.directAccountTransferFacade.submit", TransHandlers::submitDirectTransfer);
        HANDLERS.put("com.alipay.fc.identifycore.biz.service.rpc.validate.process", TransHandlers::validateProcess);
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.QueryAmountFreezeService.freezeAmountQuery", TransHandlers::freezeAmountQuery);
        HANDLERS.put("mybank.bkmportal.BankBranchQueryFacade.queryHotBank", TransHandlers::queryHotBank);
        HANDLERS.put("mybank.bkmportal.BankBranchQueryFacade.queryBank", TransHandlers::queryBank);
        HANDLERS.put("mybank.bkmportal.BankBranchQueryFacade.querySubBranchDistrict", TransHandlers::querySubBranchDistrict);
        HANDLERS.put("mybank.bkmportal.BankBranchQueryFacade.queryProvince", TransHandlers::queryProvince);
        HANDLERS.put("mybank.bkmportal.BankBranchQueryFacade.queryCity", TransHandlers::queryCity);
        HANDLERS.put("mybank.bkmportal.BankBranchQueryFacade.querySubBranchByCity", TransHandlers::querySubBranchByCity);
        // ---- area face: liveness upload, face client config, ID-card upload ----
        HANDLERS.put("alipay.customer.face.upload.aliveandbehavlog", FaceHandlers::uploadAliveImgsAndBehavLog);
        HANDLERS.put("alipay.customer.face.clientconfig.get", FaceHandlers::getFaceClientConfig);
        HANDLERS.put("alipay.customer.bis.jsonupload", FaceHandlers::bisJsonUpload);
        // ---- verify-identity server (the verify-identity engine's steps) ----
        HANDLERS.put("alipay.mobile.ic.dispatch", VerifyHandlers::dispatch);
        HANDLERS.put("mybank.bkmportal.config.get.validate.token", VerifyHandlers::getValidateToken);
        HANDLERS.put("mybank.bkmportal.config.check.validate.token", VerifyHandlers::checkValidateToken);
        // ---- area home ----
        HANDLERS.put("mybank.bkmportal.app.index.v320", HomeHandlers::indexV320);
        HANDLERS.put("mybank.bkmportal.app.index.pubilc.v320", HomeHandlers::indexPublicV320);
        HANDLERS.put("mybank.bkmportal.app.finance.v320", HomeHandlers::financeV320);
        HANDLERS.put("mybank.bkmportal.app.finance.pubilc.v320", HomeHandlers::financePublicV320);
        HANDLERS.put("mybank.bkmportal.app.loan.v320", HomeHandlers::loanV320);
        HANDLERS.put("mybank.bkmportal.app.loan.pubilc.v320", HomeHandlers::loanPublicV320);
        HANDLERS.put("mybank.bkmportal.app.transfer.v320", HomeHandlers::transferV320);
        HANDLERS.put("mybank.bkmportal.app.transfer.pubilc.v320", HomeHandlers::transferPublicV320);
        HANDLERS.put("mybank.bkmportal.app.setting.v320", HomeHandlers::settingV320);
        HANDLERS.put("mybank.bkloanportal.supplybankstmt.querywaittime", HomeHandlers::getWaitSupplyListTime);
        HANDLERS.put("mybank.bkloanportal.supplybankstmt.clearsession", HomeHandlers::clearSupplyList);
        HANDLERS.put("mobileappconfig.AppInfoServiceFacade.queryClientApp", AppCenterHandlers::queryClientApp);
        HANDLERS.put("mybank.bkmycfg.query.letters", HomeHandlers::getLetters);
        HANDLERS.put("mybank.bkmycfg.change.status", HomeHandlers::changeLetterStatus);
        HANDLERS.put("mybank.bkmycfg.get.dbsx", HomeHandlers::getDbsx);
        HANDLERS.put("mybank.bkmportal.AlipayBindFacade.getAlipayAccsBindInfo", WealthHandlers::getAlipayAccsBindInfo);
        HANDLERS.put("mybank.bkmportal.asset.get.asset.summary.v5", WealthHandlers::getAssetSummaryV5);
        HANDLERS.put("mybank.bkmportal.app.index", HomeHandlers::getIndex);
        HANDLERS.put("mybank.bkmportal.app.index.pubilc", HomeHandlers::getPublicIndex);
        HANDLERS.put("mybank.bkmportal.app.assets", HomeHandlers::getAssetsIndex);
        HANDLERS.put("mybank.bkmportal.app.assets.pubilc", HomeHandlers::getPublicAssetsIndex);
        HANDLERS.put("mybank.bkmportal.app.loan", HomeHandlers::getLoanIndex);
        HANDLERS.put("mybank.bkmportal.app.loan.pubilc", HomeHandlers::getPublicLoanIndex);
        HANDLERS.put("mybank.bkmportal.app.financing", HomeHandlers::getFinancingIndex);
        HANDLERS.put("mybank.bkmportal.app.financing.pubilc", HomeHandlers::getPublicFinancingIndex);
        // ---- area h5b: H5 plugins ----
        HANDLERS.put("mybank.bkpaycore.quickpayagrmservice.signagrm", H5PayHandlers::signQuickPayAgreement);
        HANDLERS.put("alipay.fc.customer.common.queryBankCardInfoByRoleId", H5PayHandlers::queryBankCardInfoByRoleId);
        HANDLERS.put("mybank.bkmportal.alipay.rsa.sign", H5PayHandlers::alipayRsaSign);
        HANDLERS.put("alipay.fc.customer.bindcard.unbindCardAgreement", H5PayHandlers::unbindCardAgreement);
        HANDLERS.put("mybank.bkmcode.ar.doresetuploadimage", H5PayHandlers::doResetArUploadImage);
        // ---- area left ----
        HANDLERS.put("mybank.bkmycfg.update.get.updateinfo", LeftHandlers::getUpdateInfo);
        // ---- area bank: bank statements ----
        HANDLERS.put("mybank.bkloanportal.supplybankstmt.init", BankStatementHandlers::supplyBankDataInit);
        // ---- area h5: H5 plugins ----
        HANDLERS.put("mybank.bkmobileappcommon.switches.getAllSwitches", H5Handlers::getAllSwitches);
        HANDLERS.put("alipay.fc.customer.auth.trustAlipayLogin", H5Handlers::trustAlipayLogin);
        // ---- area alipay agreements: Alipay accounts linked to a card ----
        HANDLERS.put("mybank.bktranscore.alipayAgreement.api.query", AlipayAgreementHandlers::query);
        HANDLERS.put("mybank.bktranscore.alipayAgreement.withhold.api.doConfirm", AlipayAgreementHandlers::doConfirmSign);
        HANDLERS.put("mybank.bktranscore.alipayAgreement.withhold.api.sign", AlipayAgreementHandlers::sign);
        HANDLERS.put("mybank.bktranscore.alipayAgreement.api.balance.query", AlipayAgreementHandlers::balance);
        HANDLERS.put("mybank.bkmportal.LoanQueryFacade.queryAlipayLoanBalance", AlipayAgreementHandlers::loanBalance);
        HANDLERS.put("mybank.bkmportal.AlipayAgreementFacade.doConfirmUnsignAlipay", AlipayAgreementHandlers::doConfirmUnsign);
        HANDLERS.put("mybank.bkmportal.AlipayAgreementFacade.unsignAlipayAgreement", AlipayAgreementHandlers::unsign);
        HANDLERS.put("mybank.bkmportal.AlipayQueryFacade.queryAlipayAmount", AlipayAgreementHandlers::queryAlipayAmount);
        // ---- area tph ----
        HANDLERS.put("mybank.bktranscore.mobilePageLoadService.transferBindPageLoad", TransPhoneHandlers::transferBindPageLoad);
        HANDLERS.put("mybank.bktranscore.mobileConfirmService.doConfirm.tranferBindOpen", TransPhoneHandlers::doConfirmOpen);
        HANDLERS.put("mybank.bktranscore.mobileConfirmService.doConfirm.tranferBindClose", TransPhoneHandlers::doConfirmClose);
        HANDLERS.put("mybank.bktranscore.mobileTranferBindService.submit", TransPhoneHandlers::submit);
        HANDLERS.put("mybank.bktranscore.mobileTranferBindService.invalid", TransPhoneHandlers::invalid);
        // ---- area comp: send-receipt page ----
        HANDLERS.put("mybank.bkmycfg.userinfo.get.email", ComponentHandlers::getEmail);
        HANDLERS.put("mybank.bkmportal.stmtquery.BillDetailFacade.sendAcknowledge", ComponentHandlers::sendAcknowledge);
        // ---- area det: transfer and bill vouchers ----
        HANDLERS.put("mybank.bktranscode.mobileTransBackService.queryTransferVoucher", DetailHandlers::queryTransferVoucher);
        HANDLERS.put("mybank.bktranscode.mobileTransInBackService.queryTransferInVoucher", DetailHandlers::queryTransferInVoucher);
        HANDLERS.put("mybank.bktranscode.mobileDebitOutBackService.queryDebitTransferDetail", DetailHandlers::queryDebitTransferDetail);
        HANDLERS.put("mybank.bktranscode.mobileTransBackService.transferSubmitDetailToEmail", DetailHandlers::transferSubmitDetailToEmail);
        HANDLERS.put("mybank.bktranscode.mobileTransInBackService.transferInSubmitDetailToEmail", DetailHandlers::transferInSubmitDetailToEmail);
        HANDLERS.put("mybank.bktranscode.mobileDebitOutBackService.transferSubmitDetailToEmail", DetailHandlers::debitSubmitDetailToEmail);
        // ---- area bill kinds: merchant payments, inward remittances, funds, deposit services (seed: State.record) ----
        HANDLERS.put("mybank.bkpaycore.queryPayVoucher", BillKindHandlers::queryPayVoucher);
        HANDLERS.put("mybank.bkpaycore.submitDetailToEmail", BillKindHandlers::submitPayDetailToEmail);
        HANDLERS.put("alipay.fc.vostroflux.mobileVostroQueryBackService.queryTransferInVoucher", BillKindHandlers::queryVostroVoucher);
        HANDLERS.put("alipay.fc.vostroflux.mobileVostroQueryBackService.transferInSubmitDetailToEmail", BillKindHandlers::submitVostroDetailToEmail);
        HANDLERS.put("com.norriria.bkfundbuss.biz.mobile.TemplateDetailService.purchaseDetail", BillKindHandlers::purchaseDetail);
        HANDLERS.put("com.norriria.bkfundbuss.biz.mobile.TemplateDetailService.ransomDetail", BillKindHandlers::ransomDetail);
        HANDLERS.put("com.norriria.bkfundbuss.biz.mobile.CustomerAcknowledgeService.sendPurchaseAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.PURCHASE));
        HANDLERS.put("com.norriria.bkfundbuss.biz.mobile.CustomerAcknowledgeService.sendRansomAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.RANSOM));
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.QueryInterestSettleService.interestSettleQuery", BillKindHandlers::interestSettleQuery);
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.QueryCardSquareDetailService.squareInterestDetailQuery", BillKindHandlers::squareInterestDetailQuery);
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.QueryCardSquareDetailService.squareTransferIntDetailQuery", BillKindHandlers::squareTransferInDetailQuery);
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.QueryCardSquareDetailService.squareTransferOutDetailQuery", BillKindHandlers::squareTransferOutDetailQuery);
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.QueryManualInterestSettleService.manualInterestSettleQuery", BillKindHandlers::manualInterestSettleQuery);
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.QueryCompulsoryDeductionService.compulsoryDeductionQuery", BillKindHandlers::compulsoryDeductionQuery);
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendInterestSettleAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.INTEREST_SETTLE));
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendSquareAdjustAmountAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.SQUARE_INTEREST));
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendSquareTransferInAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.SQUARE_TRANSFER_IN));
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendSquareTransferOutAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.SQUARE_TRANSFER_OUT));
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendManualInterestSettleAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.MANUAL_INTEREST));
        HANDLERS.put("com.norriria.bkdepbuss.biz.service.mobile.CustomerAcknowledgeService.sendCompulsoryDeductionAcknowledge", BillKindHandlers.acknowledge(BillKindHandlers.Kind.COMPULSORY));
        // ---- area common: scanner, app center, location ----
        HANDLERS.put("mybank.bkmcode.scan.decode", ScanHandlers::decode);
        HANDLERS.put("alipay.mobilelbs.geo.reverse", GeoHandlers::reverse);
        // ---- area cashier: the checkout (CashierPayService) ----
        HANDLERS.put("com.norriria.bkpayplatform.common.service.facade.api.cashierpay.CashierPayService.payRender", CashierHandlers::payRender);
        HANDLERS.put("com.norriria.bkpayplatform.common.service.facade.api.cashierpay.CashierPayService.payConfirm", CashierHandlers::payConfirm);
        HANDLERS.put("com.norriria.bkpayplatform.common.service.facade.api.cashierpay.CashierPayService.payCommit", CashierHandlers::payCommit);
        // ---- area promo: the star campaign's float layer ----
        HANDLERS.put("mybank.bkpromocore.portal.route", PromoHandlers::route);
    }

    // ------------------------------------------------------------------ state

    public static class Customer {
        public final String roleId;
        public final String mobileNo;
        public String name;
        public String certNo;
        public String alipayUserId;
        public String clientKey;
        public String sessionId;
        public final List<Card> cards = new ArrayList<Card>();

        Customer(String roleId, String mobileNo) {
            this.roleId = roleId;
            this.mobileNo = mobileNo;
        }
    }

    public static class Card {
        public final String cardNo;
        public final String arrangementNo;
        public final Customer owner;
        public BigDecimal balance;

        Card(String cardNo, String arrangementNo, Customer owner, BigDecimal balance) {
            this.cardNo = cardNo;
            this.arrangementNo = arrangementNo;
            this.owner = owner;
            this.balance = balance;
        }
    }

    public static class Transaction {
        public final String transactionNo;
        public final String cardNo;
        /** Signed: negative for money out. */
        public final BigDecimal amount;
        public final String name;
        public final String counterpartyName;
        public final String counterpartyAccountNo;
        public final Date time;
        public final String status;

        Transaction(String transactionNo, String cardNo, BigDecimal amount, String name, String counterpartyName,
                    String counterpartyAccountNo, Date time, String status) {
            this.transactionNo = transactionNo;
            this.cardNo = cardNo;
            this.amount = amount;
            this.name = name;
            this.counterpartyName = counterpartyName;
            this.counterpartyAccountNo = counterpartyAccountNo;
            this.time = time;
            this.status = status;
        }
    }

    /** A transfer between goConfirmTransferOut and transferOut. */
    static class PendingTransfer {
        final String tsId;
        final Customer payer;
        final Card from;
        final String payeeAccountNo;
        /** The arrangement number of the payee account the payer chose (of several for a mobile number), or null. */
        final String payeeArrangementNo;
        final String payeeName;
        final BigDecimal amount;
        final String remark;

        PendingTransfer(String tsId, Customer payer, Card from, String payeeAccountNo, String payeeArrangementNo,
                        String payeeName, BigDecimal amount, String remark) {
            this.tsId = tsId;
            this.payer = payer;
            this.from = from;
            this.payeeAccountNo = payeeAccountNo;
            this.payeeArrangementNo = payeeArrangementNo;
            this.payeeName = payeeName;
            this.amount = amount;
            this.remark = remark;
        }
    }

    public static class State {
        private final AtomicLong mSeq = new AtomicLong(1);
        final Map<String, Customer> customersByRole = new LinkedHashMap<String, Customer>();
        final Map<String, Card> cardsByNo = new LinkedHashMap<String, Card>();
        final Map<String, Map<String, String>> registrations = new HashMap<String, Map<String, String>>();
        final Map<String, PendingTransfer> pendingTransfers = new HashMap<String, PendingTransfer>();
        final List<Transaction> transactions = new ArrayList<Transaction>();

        String next(String prefix) {
            return prefix + mSeq.getAndIncrement();
        }

        public synchronized Customer addCustomer(String mobileNo, String name) {
            Customer c = new Customer(next("R"), mobileNo);
            c.name = name;
            customersByRole.put(c.roleId, c);
            return c;
        }

        public synchronized Card openCard(Customer owner, String balance) {
            long n = mSeq.getAndIncrement();
            Card card = new Card(String.format(Locale.US, "6230%012d", n), "ARR" + n, owner, new BigDecimal(balance));
            owner.cards.add(card);
            cardsByNo.put(card.cardNo, card);
            return card;
        }

        public synchronized Customer findCustomer(String alias) {
            if (alias == null) {
                return null;
            }
            for (Customer c : customersByRole.values()) {
                if (alias.equals(c.mobileNo) || alias.equals(c.certNo) || alias.equals(c.roleId)) {
                    return c;
                }
                for (Card card : c.cards) {
                    if (alias.equals(card.cardNo)) {
                        return c;
                    }
                }
            }
            return null;
        }

        /** The customer bound to this Alipay user, or null. */
        public synchronized Customer findAlipayCustomer(String alipayUserId) {
            for (Customer c : customersByRole.values()) {
                if (alipayUserId != null && alipayUserId.equals(c.alipayUserId)) {
                    return c;
                }
            }
            return null;
        }

        public synchronized Customer getCustomer(String roleId) {
            return roleId == null ? null : customersByRole.get(roleId);
        }

        public synchronized Card findCard(Customer owner, String arrangementOrCardNo) {
            for (Card card : owner.cards) {
                if (card.arrangementNo.equals(arrangementOrCardNo) || card.cardNo.equals(arrangementOrCardNo)) {
                    return card;
                }
            }
            return owner.cards.isEmpty() ? null : owner.cards.get(0);
        }

        public synchronized List<Transaction> getTransactions() {
            return new ArrayList<Transaction>(transactions);
        }

        /** Seed data: money paid into a card from outside the bank, recorded as a movement of that card. */
        public synchronized Transaction deposit(Card card, String amount, String payerName) {
            BigDecimal value = new BigDecimal(amount);
            card.balance = card.balance.add(value);
            Transaction t = new Transaction(next("T"), card.cardNo, value, "转入-" + payerName, payerName, null,
                    new Date(), "SUCCESS");
            transactions.add(t);
            return t;
        }

        /**
         * Seed data: a record of a bill kind on a card (a merchant payment, an inward remittance, a fund purchase or
         * ransom, an interest settlement, card-square interest or move, a manual interest settlement, a compulsory
         * deduction), with its counterparty (merchant, remitter, fund, payee; null for interest) and that party's
         * account or code. It moves the balance in or out by the kind, is recorded as a movement of that card, and
         * its detail and receipt are served under the movement's number (BillKindHandlers).
         */
        public synchronized Transaction record(Card card, BillKindHandlers.Kind kind, String amount,
                                               String counterpartyName, String counterpartyAccountNo) {
            BigDecimal value = new BigDecimal(amount).abs();
            if (kind.sign < 0 && card.balance.compareTo(value) < 0) {
                throw new IllegalArgumentException("balance too low for " + kind.title + " of " + amount);
            }
            value = kind.sign < 0 ? value.negate() : value;
            card.balance = card.balance.add(value);
            Transaction t = new Transaction(next("T"), card.cardNo, value,
                    kind.title + (counterpartyName == null ? "" : "-" + counterpartyName), counterpartyName,
                    counterpartyAccountNo, new Date(), "SUCCESS");
            transactions.add(t);
            BillKindHandlers.hold(this, kind, card, t);
            return t;
        }
    }

    // ------------------------------------------------------------------ one call

    public static class Call {
        public final String operationType;
        public final JSONArray args;
        public final Map<String, String> headers;
        public final State state;

        Call(String operationType, JSONArray args, Map<String, String> headers, State state) {
            this.operationType = operationType;
            this.args = args;
            this.headers = headers;
            this.state = state;
        }

        /** The i-th argument as a JSON object; a missing one is a gateway error (3001). */
        public JSONObject arg(int i) {
            Object o = args == null || args.size() <= i ? null : args.get(i);
            if (!(o instanceof JSONObject)) {
                throw new GatewayError(RESULT_STATUS_BAD_REQUEST, "request argument " + i + " missing for " + operationType);
            }
            return (JSONObject) o;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        /** The signed-in caller (header userId, or the session id); none is a gateway error (2000). */
        public Customer customer() {
            Customer c = state.getCustomer(header("userId"));
            if (c == null || c.sessionId == null) {
                throw new GatewayError(RESULT_STATUS_NO_SESSION, "login required");
            }
            return c;
        }
    }

    // ------------------------------------------------------------------ server

    private final State mState = new State();
    private final Map<String, Handler> mHandlers = new HashMap<String, Handler>(HANDLERS);
    private HttpServer mServer;
    private ExecutorService mExecutor;

    public static GatewayServer start(int port) throws IOException {
        GatewayServer gw = new GatewayServer();
        gw.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        gw.mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-stand-in");
            t.setDaemon(true);
            return t;
        });
        gw.mServer.setExecutor(gw.mExecutor);
        gw.mServer.createContext("/", gw::serve);
        gw.mServer.createContext("/appcenter/", exchange -> AppCenterHandlers.serveFile(gw.mState, exchange));
        gw.mServer.start();
        return gw;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("gateway.port", 0);
        GatewayServer gw = start(port);
        System.out.println("gateway_url=" + gw.getUrl());
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/mgw.htm";
    }

    public State getState() {
        return mState;
    }

    /** Adds or replaces the handler of one operation on this server only. */
    public void register(String operationType, Handler handler) {
        synchronized (mHandlers) {
            mHandlers.put(operationType, handler);
        }
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            Map<String, String> headers = new HashMap<String, String>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(Locale.US), e.getValue().get(0));
                }
            }
            byte[] body = readAll("gzip".equalsIgnoreCase(headers.get("content-encoding"))
                    ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody());
            Map<String, String> form = parseForm(new String(body, "UTF-8"));
            String op = form.containsKey("operationType") ? form.get("operationType") : headers.get("operation-type");
            if (op == null || op.isEmpty()) {
                throw new GatewayError(RESULT_STATUS_BAD_REQUEST, "operationType missing");
            }
            String requestData = form.get("requestData");
            JSONArray args = requestData == null || requestData.isEmpty() ? new JSONArray() : JSON.parseArray(requestData);
            Handler handler;
            synchronized (mHandlers) {
                handler = mHandlers.get(op);
            }
            Call call = new Call(op, args, headers, mState);
            Object result;
            synchronized (mState) {
                Object refused = AccountHandlers.refuseLocked(call);
                result = refused != null ? refused : handler == null ? echo(call) : handler.handle(call);
            }
            reply.put("resultStatus", RESULT_STATUS_SUCCESS);
            reply.put("result", result);
        } catch (GatewayError e) {
            reply.put("resultStatus", e.resultStatus);
            reply.put("memo", e.getMessage());
        } catch (Exception e) {
            reply.put("resultStatus", RESULT_STATUS_BAD_REQUEST);
            reply.put("memo", String.valueOf(e));
        }
        byte[] out = reply.toJSONString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.getResponseHeaders().set("Result-Status", String.valueOf(reply.getIntValue("resultStatus")));
        exchange.getResponseHeaders().set("Mgw-TraceId", mState.next("trace"));
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    // ------------------------------------------------------------------ handlers

    public static JSONObject ok() {
        JSONObject r = new JSONObject();
        r.put("success", true);
        return r;
    }

    public static JSONObject fail(String resultCode, String resultView) {
        JSONObject r = new JSONObject();
        r.put("success", false);
        r.put("resultCode", resultCode);
        r.put("resultDesc", resultView);
        r.put("resultView", resultView);
        r.put("showType", 0);
        return r;
    }

    /** An operation with nothing to keep: success with the request's own values. */
    static Object echo(Call call) {
        JSONObject r = new JSONObject();
        if (call.args != null && !call.args.isEmpty() && call.args.get(0) instanceof JSONObject) {
            r.putAll((JSONObject) call.args.get(0));
        }
        r.put("success", true);
        return r;
    }

    private static JSONObject money(BigDecimal amount) {
        JSONObject m = new JSONObject();
        m.put("amt", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        m.put("currency", "CNY");
        m.put("unit", "元");
        return m;
    }

    private static JSONObject roleInfo(State state, Customer c) {
        JSONObject r = new JSONObject();
        r.put("roleId", c.roleId);
        r.put("roleType", "PERSON");
        r.put("certStatus", CertifyHandlers.certifyStatus(state, c));
        r.put("roleEnableStatus", "ENABLE");
        return r;
    }

    static JSONObject signIn(Call call, Customer c, String clientKey) {
        c.sessionId = call.state.next("S");
        if (clientKey != null && !clientKey.isEmpty()) {
            c.clientKey = clientKey;
        }
        JSONObject r = ok();
        r.put("sessionId", c.sessionId);
        r.put("roleId", c.roleId);
        r.put("roleInfo", roleInfo(call.state, c));
        r.put("alipayUserId", c.alipayUserId);
        r.put("authToken", call.state.next("T"));
        r.put("lastSuccessTime", new Date());
        r.put("extendMap", new HashMap<String, String>());
        return r;
    }

    /**
     * LoginReq{alias, loginPassword, keepOnline} -> LoginResult. Admits a stored customer by alias (mobile no, ID no or
     * card no); the password is SM2-encrypted with the bank's key, which this stand-in does not hold, so it is not checked.
     * LoginCheckHandlers may refuse it first (a device the customer has not authorized, the Alipay login white list).
     */
    static Object login(Call call) {
        JSONObject req = call.arg(0);
        String alias = req.getString("alias");
        if (alias == null || alias.isEmpty()) {
            throw new GatewayError(RESULT_STATUS_BAD_REQUEST, "alias missing");
        }
        Customer c = call.state.findCustomer(alias);
        if (c == null) {
            return fail("CUSTOMER_NOT_FOUND", "账户不存在，请先注册");
        }
        JSONObject refused = LoginCheckHandlers.check(call, c, req);
        if (refused != null) {
            return refused;
        }
        // The device key (clientKey) of a keep-online login admits later auto logins.
        return signIn(call, c, req.getBooleanValue("keepOnline") ? req.getString("clientKey") : null);
    }

    /**
     * FakeLoginReq{token, clientKey, fakeLoginScene} -> LoginResult: signs in, as login does, the customer that the
     * registration behind the token stored; the token signs in once, any other token is refused.
     */
    static Object fakeLogin(Call call) {
        Customer c = takeRegisteredCustomer(call.state, call.arg(0).getString("token"));
        if (c == null) {
            return fail("AE0311000010", "登录已失效，请重新登录");
        }
        return signIn(call, c, null);
    }

    /** The customer that the registration under this token stored, or null; the token is used up. */
    static Customer takeRegisteredCustomer(State state, String token) {
        synchronized (state) {
            Map<String, String> pending = token == null ? null : state.registrations.get(token);
            Customer c = pending == null ? null : state.getCustomer(pending.get("roleId"));
            if (c != null) {
                state.registrations.remove(token);
            }
            return c;
        }
    }

    /** LoginReq{clientKey, roleId | alias} -> LoginResult for the customer that kept this device key at login. */
    static Object autoLogin(Call call) {
        JSONObject req = call.arg(0);
        String clientKey = req.getString("clientKey");
        Customer c = call.state.getCustomer(req.getString("roleId"));
        if (c == null) {
            c = call.state.findCustomer(req.getString("alias"));
        }
        if (c == null || clientKey == null || !clientKey.equals(c.clientKey)) {
            return fail("AUTO_LOGIN_FAILED", "登录已失效，请重新登录");
        }
        return signIn(call, c, clientKey);
    }

    static Object logout(Call call) {
        Customer c = call.state.getCustomer(call.header("userId"));
        if (c != null) {
            c.sessionId = null;
        }
        return ok();
    }

    /**
     * RegisterReq{token, bizType, actions ("A,B"), reqParamsMap} -> RegisterResult. Each step's values are kept under
     * the token; the step IndividualRegister stores the customer and opens its card, or for an activation (a token
     * an Alipay login gave out, kept with the Alipay identity) the step ApplyCertify, with the Alipay user bound.
     */
    static Object register(Call call) {
        JSONObject req = call.arg(0);
        State state = call.state;
        String token = req.getString("token");
        if (token == null || token.isEmpty()) {
            token = state.next("REG");
        }
        Map<String, String> pending = state.registrations.get(token);
        if (pending == null) {
            pending = new HashMap<String, String>();
            state.registrations.put(token, pending);
        }
        JSONObject params = req.getJSONObject("reqParamsMap");
        if (params != null) {
            for (String key : params.keySet()) {
                pending.put(key, params.getString(key));
            }
        }
        JSONObject r = ok();
        r.put("token", token);
        Map<String, String> resp = new HashMap<String, String>();
        String actions = req.getString("actions");
        for (String action : actions == null ? new String[0] : actions.split(",")) {
            if ("ValidateMobileNo".equals(action) && state.findCustomer(pending.get("mobileNo")) != null) {
                JSONObject f = fail("AE0311000054", "该手机号已注册，请直接登录");
                f.put("token", token);
                return f;
            }
            if ("ReSendSms".equals(action)) {
                resp.put("remaindSendTimes", "4");
            }
            boolean activation = pending.containsKey("alipayUserId");
            if (activation ? "ApplyCertify".equals(action) : "IndividualRegister".equals(action)) {
                String mobileNo = pending.get("mobileNo");
                if (mobileNo == null || state.findCustomer(mobileNo) != null) {
                    return fail("REGISTER_FAILED", "注册信息不完整");
                }
                Customer c = state.addCustomer(mobileNo, pending.get("name"));
                c.certNo = pending.containsKey("idCardNo") ? pending.get("idCardNo") : pending.get("certNo");
                c.alipayUserId = pending.get("alipayUserId");
                Card card = state.openCard(c, "0");
                resp.put("roleId", c.roleId);
                resp.put("mayibankCardNo", card.cardNo);
                resp.put("isOpenAccountRealTime", "true");
                JSONObject roleInfo = new JSONObject();
                roleInfo.put("roleId", c.roleId);
                r.put("mybankRoleInfo", roleInfo);
                // the token now signs the new customer in (fakeLogin)
                pending.put("roleId", c.roleId);
            }
        }
        r.put("respParamsMap", resp);
        return r;
    }

    /**
     * SensitiveInfoQueryReq{token, bizScene} -> CustomerInfoQueryResult{sensitiveData{birthDay, mobile}} of the
     * registration (or the customer it stored) behind the token: each value is the SHA-256 digests (hex, comma
     * separated) of every six digits in a row of the birthday (from the ID number) or the mobile number, as the
     * client compares them with the trade password's digest. An unknown token is refused.
     */
    static Object queryCustomerSensitiveData(Call call) {
        String token = call.arg(0).getString("token");
        String certNo;
        String mobileNo;
        synchronized (call.state) {
            Map<String, String> pending = token == null ? null : call.state.registrations.get(token);
            if (pending == null) {
                return fail("AE0311000010", "登录已失效，请重新登录");
            }
            Customer c = call.state.getCustomer(pending.get("roleId"));
            certNo = c != null ? c.certNo : pending.containsKey("idCardNo") ? pending.get("idCardNo") : pending.get("certNo");
            mobileNo = c != null ? c.mobileNo : pending.get("mobileNo");
        }
        Map<String, String> data = new HashMap<String, String>();
        if (certNo != null && certNo.length() == 18) {
            data.put("birthDay", digitRunDigests(certNo.substring(6, 14)));
        }
        if (mobileNo != null) {
            data.put("mobile", digitRunDigests(mobileNo));
        }
        JSONObject r = ok();
        r.put("sensitiveData", data);
        return r;
    }

    private static String digitRunDigests(String digits) {
        java.security.MessageDigest sha256;
        try {
            sha256 = java.security.MessageDigest.getInstance("SHA-256");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 6 <= digits.length(); i++) {
            sb.append(sb.length() == 0 ? "" : ",");
            for (byte b : sha256.digest(digits.substring(i, i + 6).getBytes(java.nio.charset.StandardCharsets.US_ASCII))) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    private static JSONObject bankCard(Card card) {
        JSONObject j = new JSONObject();
        j.put("arrangementNo", card.arrangementNo);
        j.put("cardNo", card.cardNo);
        j.put("encryptCardNo", card.cardNo);
        j.put("currency", "CNY");
        j.put("actualBalance", money(card.balance));
        j.put("currentAvailableBalance", money(card.balance));
        j.put("freezeAmount", money(BigDecimal.ZERO));
        return j;
    }

    /** {payeeAccountForm | ...} -> TransferOutFormResult{transferOutForm, bankCards with balances}. */
    static Object transferOutForm(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        JSONObject source = req.getJSONObject("payeeAccountForm");
        JSONObject form = new JSONObject();
        if (source != null) {
            form.putAll(source);
        }
        form.put("transferAmt", money(BigDecimal.ZERO));
        // a phone-number payee comes with the owner's masked name, which the payer does not change
        form.put("payeeNameEditable", !"PHONE".equals(form.getString("transferType")));
        if (!c.cards.isEmpty() && form.get("arrangementNo") == null) {
            form.put("arrangementNo", c.cards.get(0).arrangementNo);
        }
        List<JSONObject> cards = new ArrayList<JSONObject>();
        for (Card card : c.cards) {
            cards.add(bankCard(card));
        }
        JSONObject r = ok();
        r.put("transferOutForm", form);
        r.put("bankCards", cards);
        return r;
    }

    /**
     * TransferOutGoConfirmRequest{transferOutForm{transferAmt, arrangementNo, payeeAccountNo, payeeName, payeeAccount}}
     * -> tsId; the payee account's arrangement number names the card of a mobile number that the transfer reaches.
     */
    static Object goConfirmTransferOut(Call call) {
        Customer c = call.customer();
        JSONObject form = call.arg(0).getJSONObject("transferOutForm");
        if (form == null) {
            throw new GatewayError(RESULT_STATUS_BAD_REQUEST, "transferOutForm missing");
        }
        JSONObject amt = form.getJSONObject("transferAmt");
        BigDecimal amount;
        try {
            amount = new BigDecimal(amt == null ? "0" : amt.getString("amt"));
        } catch (NumberFormatException e) {
            return fail("AMOUNT_INVALID", "请输入正确的金额");
        }
        Card from = call.state.findCard(c, form.getString("arrangementNo"));
        if (amount.signum() <= 0) {
            return fail("AMOUNT_INVALID", "请输入正确的金额");
        }
        if (from == null || from.balance.compareTo(amount) < 0) {
            return fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        String payeeAccountNo = form.getString("payeeAccountNo");
        if (payeeAccountNo == null || payeeAccountNo.isEmpty()) {
            return fail("PAYEE_INVALID", "请输入收款账户");
        }
        JSONObject payeeAccount = form.getJSONObject("payeeAccount");
        PendingTransfer t = new PendingTransfer(call.state.next("TS"), c, from, payeeAccountNo,
                payeeAccount == null ? null : payeeAccount.getString("arrangementNo"),
                form.getString("payeeName"), amount, call.arg(0).getString("summary"));
        call.state.pendingTransfers.put(t.tsId, t);
        JSONObject confirm = new JSONObject();
        confirm.put("tsId", t.tsId);
        confirm.put("noticePhoneNo", c.mobileNo);
        confirm.put("remarkRequired", false);
        JSONObject payee = new JSONObject();
        payee.put("payeeName", t.payeeName);
        payee.put("payeeAccountNo", t.payeeAccountNo);
        payee.put("bankCode", form.getString("bankCode"));
        payee.put("subBranchBankName", form.getString("payeeSubBranchName"));
        JSONObject r = ok();
        r.put("transferOutConfirmForm", confirm);
        r.put("payeeInfo", payee);
        r.put("transferAmt", money(amount));
        return r;
    }

    /** TransferOutDoConfirmRequest{transferOutConfirmForm{tsId, remark}} -> DoConfirmResult{tsId, tokenId}. */
    static Object doConfirmTransferOut(Call call) {
        Customer c = call.customer();
        JSONObject confirm = call.arg(0).getJSONObject("transferOutConfirmForm");
        String tsId = confirm == null ? null : confirm.getString("tsId");
        PendingTransfer t = tsId == null ? null : call.state.pendingTransfers.get(tsId);
        if (t == null || t.payer != c) {
            return fail("TRANSFER_NOT_FOUND", "转账已失效，请重新发起");
        }
        JSONObject r = ok();
        r.put("tsId", t.tsId);
        r.put("tokenId", call.state.next("TK"));
        r.put("safeVerifyId", VerifyHandlers.issue(call.state, c));
        return r;
    }

    /** TransferConfirmRequest{tsId} -> TransferResult{transferApplyInfo}. Moves the money and records it. */
    static Object transferOut(Call call) {
        Customer c = call.customer();
        String tsId = call.arg(0).getString("tsId");
        PendingTransfer t = tsId == null ? null : call.state.pendingTransfers.get(tsId);
        if (t == null || t.payer != c) {
            return fail("TRANSFER_NOT_FOUND", "转账已失效，请重新发起");
        }
        if (t.from.balance.compareTo(t.amount) < 0) {
            return fail("BALANCE_NOT_ENOUGH", "余额不足");
        }
        call.state.pendingTransfers.remove(tsId);
        Date now = new Date();
        String no = call.state.next("T");
        t.from.balance = t.from.balance.subtract(t.amount);
        call.state.transactions.add(new Transaction(no, t.from.cardNo, t.amount.negate(), "转账-" + nz(t.payeeName),
                t.payeeName, t.payeeAccountNo, now, "SUCCESS"));
        Card to = TransHandlers.payeeCard(call.state, t.payeeAccountNo, t.payeeArrangementNo);
        if (to != null) {
            to.balance = to.balance.add(t.amount);
            call.state.transactions.add(new Transaction(no, to.cardNo, t.amount, "转入-" + nz(c.name),
                    c.name, t.from.cardNo, now, "SUCCESS"));
        }
        JSONObject info = new JSONObject();
        info.put("transApplyNo", no);
        info.put("status", "SUCCESS");
        info.put("cardNo", t.from.cardNo);
        info.put("encryptCardNo", t.from.cardNo);
        info.put("transVoucherNo", no);
        info.put("title", "转账成功");
        JSONObject r = ok();
        r.put("transferApplyInfo", info);
        r.put("queryInterval", 0);
        r.put("queryNumber", 0);
        return r;
    }

    /**
     * BillRequest{page, pageSize, cardNo, startDate, endDate (yyyyMMdd), busiType (IN / OUT), status} ->
     * BillResult{billDetailView} of the caller's cards that match, newest first, with the types and statuses to pick.
     */
    static Object queryBillList(Call call) {
        Customer c = call.customer();
        JSONObject req = call.arg(0);
        String cardNo = req.getString("cardNo");
        String startDate = req.getString("startDate");
        String endDate = req.getString("endDate");
        String busiType = req.getString("busiType");
        String status = req.getString("status");
        SimpleDateFormat compact = new SimpleDateFormat("yyyyMMdd", Locale.US);
        int page = Math.max(1, req.getIntValue("page"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
        List<Transaction> mine = new ArrayList<Transaction>();
        for (Transaction t : call.state.transactions) {
            String date = compact.format(t.time);
            if ((startDate != null && !startDate.isEmpty() && date.compareTo(startDate) < 0)
                    || (endDate != null && !endDate.isEmpty() && date.compareTo(endDate) > 0)
                    || (busiType != null && !busiType.isEmpty() && !busiType.equals(t.amount.signum() < 0 ? "OUT" : "IN"))
                    || (status != null && !status.isEmpty() && !status.equals(t.status))) {
                continue;
            }
            for (Card card : c.cards) {
                if (card.cardNo.equals(t.cardNo) && (cardNo == null || cardNo.isEmpty() || cardNo.equals(t.cardNo))) {
                    mine.add(t);
                }
            }
        }
        Collections.reverse(mine);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        List<JSONObject> views = new ArrayList<JSONObject>();
        for (int i = (page - 1) * pageSize; i < mine.size() && i < page * pageSize; i++) {
            Transaction t = mine.get(i);
            JSONObject v = new JSONObject();
            v.put("transactionNo", t.transactionNo);
            v.put("stmtNumber", t.transactionNo);
            v.put("transactionName", t.name);
            v.put("cardNo", t.cardNo);
            v.put("sensitiveCardNo", "**** " + t.cardNo.substring(t.cardNo.length() - 4));
            v.put("amount", money(t.amount));
            v.put("showSign", true);
            v.put("transactionCreatedDate", day.format(t.time));
            v.put("transactionCreatedTime", time.format(t.time));
            v.put("transactionStatus", TransHandlers.statusText(t.status));
            // a record of a bill kind opens the detail of its kind, any other movement the plain bill detail
            String link = BillKindHandlers.link(call.state, t);
            v.put("operation", link != null ? link : "mybank://bill/detail?voucherNo=" + t.transactionNo);
            views.add(v);
        }
        JSONObject r = ok();
        r.put("billDetailView", views);
        r.put("page", page);
        r.put("sizePerPage", pageSize);
        r.put("maxDate", day.format(new Date()));
        r.put("busiTypes", JSON.parse("[{\"code\":\"IN\",\"name\":\"转入\"},{\"code\":\"OUT\",\"name\":\"转出\"}]"));
        r.put("statusTypes", JSON.parse("[{\"code\":\"SUCCESS\",\"name\":\"成功\"}]"));
        return r;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
