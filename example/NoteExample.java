/*
 * Turns a command line into one bank job per draft number. Pairs of --name value fill the shared
 * options map, the first plain word picks an implementation class, and the remaining words are
 * draft numbers. For each draft, run wraps a new payable or receivable note in a one-note request
 * and opens a context from the options. It runs the job, prints the filled note or the error, then
 * runs the job's default query class the same way. Every setting comes from options, so the map
 * must be filled before run or openContext is called.
 */
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.note.banks.gdb.dc.GdbDcMetaDataImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.accept.CodelessAcceptNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel.CodelessAvaiableNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.cancel.CodelessCancelNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.receive.CodelessReceiveNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.register.CodelessRegisterNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.payable.revocation.CodelessRevocationNotePayableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel.CodelessAvaiableNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.cancel.CodelessCancleNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.discount.CodelessDiscountNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.endorse.CodelessEndorseNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.payment.CodelessPaymentNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.pledge.CodelessPledgeNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.newnote.receivable.signin.CodelessSigninNoteReceivableImpl;
import kd.ebg.note.banks.gdb.dc.services.util.SMUtil;
import kd.ebg.note.business.atomic.AbstractNoteImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.model.NoteInfo;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.model.repository.UserCertRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

/**
 * The host's part: stores the bank public key, then runs one job for each draft number and its follow-up query.
 * NoteExample [--host localhost] --port P --key FILE --password PWD --login ID --customer ID [--charset CS]
 *             [--amount A --acct NO --opp-acct NO] command draftNo...
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class NoteExample {
    // An unknown or absent command word gives null here, which main turns into the usage message
    // and exit status 2. Each class is created through its no-argument constructor, with a new
    // instance for each draft.
    private static final Map<String, Class<? extends AbstractNoteImpl>> COMMANDS = Map.ofEntries(
            Map.entry("register", CodelessRegisterNotePayableImpl.class),
            Map.entry("accept", CodelessAcceptNotePayableImpl.class),
            Map.entry("receive", CodelessReceiveNotePayableImpl.class),
            Map.entry("cancel", CodelessCancelNotePayableImpl.class),
            Map.entry("revoke", CodelessRevocationNotePayableImpl.class),
            Map.entry("available", CodelessAvaiableNotePayableImpl.class),
            Map.entry("signin", CodelessSigninNoteReceivableImpl.class),
            Map.entry("discount", CodelessDiscountNoteReceivableImpl.class),
            Map.entry("pledge", CodelessPledgeNoteReceivableImpl.class),
            Map.entry("endorse", CodelessEndorseNoteReceivableImpl.class),
            Map.entry("payment", CodelessPaymentNoteReceivableImpl.class),
            Map.entry("cancel-r", CodelessCancleNoteReceivableImpl.class),
            Map.entry("available-r", CodelessAvaiableNoteReceivableImpl.class));
    // Seeded with --host so the context gets localhost when that flag is left out. Any other flag
    // left out reads as null. A missing --port then fails in Integer.parseInt and a missing --key
    // fails in Path.of, while --acct, --opp-acct and --amount just stay null on the note.
    private static final Map<String, String> options = new HashMap<>(Map.of("--host", "localhost"));

    // The key file is stored once, before any job and only after the command is known. Its bytes
    // go in as read, with 1 in the place where BankSession passes its cipher version.
    public static void main(String[] args) throws Exception {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("--")) {
                // A flag always takes the next argument as its value, even one starting with --,
                // and a flag in last place throws ArrayIndexOutOfBoundsException. Example: --port
                // 9000 accept D1 D2 leaves --host=localhost and --port=9000 in options and accept,
                // D1, D2 in words. A repeated flag keeps its last value.
                options.put(args[i], args[++i]);
            } else {
                words.add(args[i]);
            }
        }
        Class<? extends AbstractNoteImpl> type = words.isEmpty() ? null : COMMANDS.get(words.get(0));
        if (type == null) {
            System.err.println("commands: " + COMMANDS.keySet());
            System.exit(2);
        }
        // 客户配置银行公钥文件
        SpringContextUtil.getBean(UserCertRepository.class).saveBankLoginCert(GdbDcMetaDataImpl.PublicKey,
                options.get("--login"), options.get("--customer"), Files.readAllBytes(Path.of(options.get("--key"))), 1);
        for (String draftNo : words.subList(1, words.size())) {
            run(type.getDeclaredConstructor().newInstance(), draftNo);
        }
    }

    // The job reaches the note only through the request, which holds it as its single element, so
    // whatever the job and the query set on it shows when note is printed. A malformed --amount
    // throws before the try and ends main, which skips the drafts after it.
    private static void run(AbstractNoteImpl impl, String draftNo) throws Exception {
        boolean payable = impl instanceof AbstractNotePayableImpl;
        NoteInfo note = payable ? new NotePayableInfo() : new NoteReceivableInfo();
        note.setDraftNo(draftNo);
        note.setAcctNo(options.get("--acct"));
        note.setOppAcctNo(options.get("--opp-acct"));
        note.setAmount(options.containsKey("--amount") ? new BigDecimal(options.get("--amount")) : null);
        Object request = payable ? new BankNotePayableRequest(List.of((NotePayableInfo) note))
                : new BankNoteReceivableRequest(List.of((NoteReceivableInfo) note));
        // A fresh context for each call. The password encryption rewrites PASSWORD in the current
        // context, and a test comment says it may run only once per context, which is why the
        // query below opens another one.
        openContext();
        try {
            if (impl instanceof CodelessAvaiableNotePayableImpl || impl instanceof CodelessAvaiableNoteReceivableImpl) {
                // 可经办查询不自行加密，如撤销类一样由调用方先加密
                SMUtil.getEncry();
                impl.doBizNoPage(request);
            } else {
                impl.doBiz(request);
            }
            System.out.println(impl.getBizCode() + " " + impl.getBizDesc() + ": " + note);
        } catch (RuntimeException e) {
            System.out.println(impl.getBizCode() + " " + impl.getBizDesc() + " " + draftNo + ": " + e.getMessage());
        }
        // The query gets the same request and so updates the same note. Values the job set stay on
        // the note unless the query overwrites them.
        if (impl.defaultQueryClass() != null) {
            openContext();
            AbstractNoteImpl query = (AbstractNoteImpl) impl.defaultQueryClass().getDeclaredConstructor().newInstance();
            try {
                query.doBiz(request);
                System.out.println("  " + query.getStructIdPacker() + ": " + note);
            } catch (RuntimeException e) {
                System.out.println("  " + query.getStructIdPacker() + " " + draftNo + ": " + e.getMessage());
            }
        }
    }

    // The context is not kept here. Later code reads it as the current one, as the tests do
    // through RequestContextUtils, so each call replaces the last. The password goes in plain and
    // --charset under CHARSET_NOTE.
    private static void openContext() {
        EBContext context = EBContext.newContext();
        context.setBankLoginID(options.get("--login"));
        context.setCustomID(options.get("--customer"));
        context.setHost(options.get("--host"));
        context.setPort(Integer.parseInt(options.get("--port")));
        context.getParameter().setBankParameter("PASSWORD", options.get("--password"));
        context.getParameter().setBankParameter(GdbDcMetaDataImpl.CHARSET_NOTE, options.get("--charset"));
    }
}
