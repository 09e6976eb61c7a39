/* Doudizhu game engine: one global game, 3 seats, 54 cards (see the engine contract). */
#ifndef ENGINE_H
#define ENGINE_H

enum { T_NONE, T_SINGLE, T_PAIR, T_TRIPLE, T_TRIPLE1, T_TRIPLE2, T_STRAIGHT, T_PAIRS, T_PLANE,
	T_PLANE1, T_PLANE2, T_FOUR1, T_FOUR2, T_BOMB, T_ROCKET };

typedef struct { int type, rank, len; } Play;	/* rank: main (lowest body) order value */

typedef struct {
	int state, multi, landlord, want, just, leader, lead_first, waiting, begun;
	int dealt, bids, bidder;
	unsigned char deck[54];
	unsigned char hand[3][20];
	int n[3];
	unsigned char shown[3][20];
	Play shown_play[3];	/* len 0 = pass or nothing */
	int checked[3], decided[3], bid[3];
	Play table;		/* the play to beat, valid while leader >= 0 */
	unsigned char sel[20];
	int sel_n;
	int hint[20], hint_n, hint_k;
} Game;

extern Game eng;

/* rules */
int eng_order(int card);
int eng_classify(const unsigned char *cards, int n, const Play *table, Play *out);
int eng_beats(const Play *a, const Play *table);

/* setup and dealing */
void eng_seed(unsigned seed);
void eng_init(void);
void eng_set_hand(int seat, const unsigned char *cards, int n);
void eng_set_state(int s);
int eng_put_card(void);
int eng_first_used(void);

/* bidding */
int eng_bid_ai(void);
void eng_bid_user(int b);
void eng_dadi(void);

/* playing */
void eng_clear(void);
int eng_chupai(void);
void eng_set_sel(const unsigned char *cards, int n);
int eng_chupai_user(void);
int eng_pass_user(void);
int eng_people_can(void);
int eng_hint(void);
int eng_hint_index(int *out);
int eng_hint_as_select(const int *pos, int n);

/* queries; seat-indexed ones return 0 for a bad seat */
int eng_hand(int seat, unsigned char *out);
int eng_shown(int seat, unsigned char *out);
int eng_shown_type(int seat);
int eng_checked(int seat);
int eng_decided(int seat);
int eng_did_bid(int seat);

#endif
